/*
 * Shows the doctor's education. onCreate sends a doc-education request keyed by the stored API
 * key, and onSuccess fills in specialty, qualification, registration number and experience once
 * that reply arrives.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.os.Bundle;
import android.widget.TextView;

import com.welmedor.medininapp.BaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.request.DocEduRequest;
import com.welmedor.medininapp.docmod.responce.DocEdu.Datum;
import com.welmedor.medininapp.docmod.responce.DocEdu.DocEduResponce;
import com.welmedor.medininapp.network.RestClient;
import com.welmedor.medininapp.network.URLData;
import com.welmedor.medininapp.utils.PrefManager;

/** The doctor's education (education card of DocSetting), read from doc-edu. */
public class DocEducation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_education);
        findViewById(R.id.screenBackTxt).setOnClickListener(v -> finish());
        DocEduRequest request = new DocEduRequest();
        // The stored API key is what the request sends as doc_id.
        request.doc_id = new PrefManager(this).getApikey();
        // The activity is passed as its own callback, so the reply arrives in onSuccess with this
        // URL's id.
        RestClient.getInstance().post(this, request, DocEduResponce.class, this, URLData.URL_GET_DOC_EDUCATION);
    }

    @Override
    public void onSuccess(String url, Object response, int urlId, int statusCode) {
        super.onSuccess(url, response, urlId, statusCode);
        // Replies for other URLs stop here, after the base class has seen them.
        if (urlId != URLData.URL_GET_DOC_EDUCATION.getUrlId()) return;
        Datum edu = ((DocEduResponce) response).data;
        // With no data, the fields keep their layout text.
        if (edu == null) return;
        ((TextView) findViewById(R.id.eduSpecialtyTxt)).setText(edu.specialty);
        ((TextView) findViewById(R.id.eduQualificationTxt)).setText(edu.qualification);
        ((TextView) findViewById(R.id.eduRegNoTxt)).setText(edu.reg_no);
        ((TextView) findViewById(R.id.eduExperienceTxt)).setText(edu.exp);
    }
}
