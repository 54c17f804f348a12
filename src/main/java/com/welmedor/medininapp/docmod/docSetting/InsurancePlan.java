/*
 * Shows the sub-plans of one insurance, chosen by the id and name in the starting intent, and lets
 * the user delete that insurance after confirming in a bottom sheet. onCreate stores the id in
 * insuid, puts the name in the header and requests the sub-plans. The answer, or a failure, sets
 * an InsuranceParentSublist on the list. The delete path reuses insuid, sends it with the API key,
 * and closes the screen whatever the server answers.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.adapter.InsuranceParentSublist;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceParentsubPlan;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceResp;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class InsurancePlan extends NewBaseActivity {

    @BindView(R.id.backsubplan)
    LinearLayout back_sec1;
    @BindView(R.id.view_pager_recycleview)
    SuperRecyclerView recyclerView;
    @BindView(R.id.subplaname)
    TextView subplan;


    @BindView(R.id.deletedlinkout)
    TextView delete;

    InsuranceParentSublist listAdapter;
    /**
     * Both come from the "id" and "name" extras and are null if the starting intent lacks them.
     * insuid is sent as is in both requests.
     */
    String insuid, name;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No finish call here, so closing depends on the superclass's back handling.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        insuid = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        // The name shows at once, before any server answer.
        subplan.setText(name);
        // The request goes out before the layout manager is set. Its callback runs on the main
        // thread after onCreate returns, so the manager is in place when the adapter arrives.
        subplanapi(insuid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Sends the API key and the insurance id. Every outcome replaces the adapter, with an empty
     * list on failure or when the server returns none.
     */
    private void subplanapi(String id) {
        InsuranceParentsubPlan insuranceSubPlanReq = new InsuranceParentsubPlan(prefManager.getApikey(), id);
        compositeDisposable.add(apiService.getDocInsuranceSubPlans(insuranceSubPlanReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<InsuranceResp>>(false,
                        this) {
                    @Override
                    public void onApiSuccess(BaseResponse<InsuranceResp> insuranceRespBaseResponse) {
                        // Sub-plans arrive in the same InsuranceResp.insurance_list field that the
                        // parent list uses.
                        if (!CollectionUtils.isEmpty(insuranceRespBaseResponse.data.insurance_list)) {
                            listAdapter = new InsuranceParentSublist(getApplicationContext(), insuranceRespBaseResponse.data.insurance_list);
                            recyclerView.setAdapter(listAdapter);
                        } else {
                            listAdapter = new InsuranceParentSublist(getApplicationContext(), new ArrayList<>());
                            recyclerView.setAdapter(listAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        listAdapter = new InsuranceParentSublist(getApplicationContext(), new ArrayList<>());
                        recyclerView.setAdapter(listAdapter);
                    }
                })); 
    }

    /**
     * Either outcome closes the screen, once the delete has been answered.
     */
    private void deleteplan(String id) {
        // The delete sends the same request type as the sub-plan fetch, carrying the same key and
        // id.
        InsuranceParentsubPlan insuranceSubPlanReq = new InsuranceParentsubPlan(prefManager.getApikey(), id);
        compositeDisposable.add(apiService.deleteFullPlan(insuranceSubPlanReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<JsonObject>>(true,
                        this) {
                    @Override
                    public void onApiSuccess(BaseResponse<JsonObject> insuranceRespBaseResponse) {
                        // Closing goes through onBackPressed, so it gets the same slide transition
                        // as tapping the back row.
                        onBackPressed();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        onBackPressed();
                    }
                }));
    }

    @OnClick({R.id.backsubplan, R.id.deletedlinkout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backsubplan:
                onBackPressed();
                break;
            case R.id.deletedlinkout:
                openDeleteDialog();
                break;   
        }
    }

    /**
     * Cancel only dismisses the sheet. Delete dismisses it, and the screen closes once the delete
     * request answers.
     */
    public void openDeleteDialog() {
        // Inflated with no parent, because the dialog supplies the container through
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.delete_popup, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        view.findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.delete_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first, so it is not left on screen while the request runs.
                dialog.dismiss();
                // Passes insuid, the id of the insurance this screen was opened for.
                deleteplan(insuid);
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_doc_subplan;
    }
}
