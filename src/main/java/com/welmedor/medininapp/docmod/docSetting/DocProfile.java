/*
 * Shows the doctor's profile. onCreate posts a doc-details request keyed by the stored API key.
 * Once that reply arrives, onSuccess fills in name, gender, date of birth with age, mobile and the
 * round avatar.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.os.Bundle;
import android.widget.TextView;

import com.welmedor.medininapp.BaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.request.GetDocProfile;
import com.welmedor.medininapp.docmod.responce.DocDetails.Data;
import com.welmedor.medininapp.docmod.responce.DocDetails.DocDetails;
import com.welmedor.medininapp.network.RestClient;
import com.welmedor.medininapp.network.URLData;
import com.welmedor.medininapp.utils.ImageLoader;
import com.welmedor.medininapp.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

/** The doctor's details (profile card of DocSetting), read from doc-details. */
public class DocProfile extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_profile);
        findViewById(R.id.screenBackTxt).setOnClickListener(v -> finish());
        GetDocProfile request = new GetDocProfile();
        // The stored API key is sent as the doctor's id.
        request.doc_id = new PrefManager(this).getApikey();
        // Passing the activity as the callback routes the reply to onSuccess below.
        RestClient.getInstance().post(this, request, DocDetails.class, this, URLData.URL_GET_DOC_DETAILS);
    }

    @Override
    public void onSuccess(String url, Object response, int urlId, int statusCode) {
        super.onSuccess(url, response, urlId, statusCode);
        // Replies for other URLs stop here, after BaseActivity has handled them.
        if (urlId != URLData.URL_GET_DOC_DETAILS.getUrlId()) return;
        Data doc = ((DocDetails) response).mData;
        // With no data, the screen stays as laid out.
        if (doc == null) return;
        ((TextView) findViewById(R.id.docNameTxt)).setText(doc.name);
        ((TextView) findViewById(R.id.docGenderTxt)).setText(doc.gender);
        ((TextView) findViewById(R.id.docDobTxt)).setText(getString(R.string.doc_dob_age, doc.dob, doc.age));
        ((TextView) findViewById(R.id.docMobileTxt)).setText(doc.mobile);
        // The male_user drawable is passed along with the URL. The view is cast to
        // CircleImageView, so the layout must use that type for this id.
        ImageLoader.loadCircularImage(doc.avatarUrl, (CircleImageView) findViewById(R.id.docAvatarImg), R.drawable.male_user);
    }
}
