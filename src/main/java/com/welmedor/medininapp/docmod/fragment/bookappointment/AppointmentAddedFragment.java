/*
 * Shows the patient name, date and time taken from the fragment arguments. It asks
 * NetworkOperationService to store the appointment and, when a matching response comes back,
 * returns to Dashboard. The request is built from the arguments "patientID", "date" and "time"
 * plus the API key from PrefManager, and it is handed to the service through an Intent. In
 * onViewCreated the fragment registers itself as the task listener before it starts the request,
 * and the reply then arrives in onTaskCompleted. The arguments must be set before the view is
 * created, because getArguments is read without a null check.
 */
package com.welmedor.medininapp.docmod.fragment.bookappointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmedor.medininapp.BaseFragment;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.Dashboard;
import com.welmedor.medininapp.interfaces.TaskCompleteListener;
import com.welmedor.medininapp.services.NetworkOperationService;
import com.welmedor.medininapp.utils.DataParser;
import com.welmedor.medininapp.utils.NetworkConfig;
import com.welmedor.medininapp.utils.PrefManager;
import com.welmedor.medininapp.utils.UIUtility;
import com.skyfishjy.library.RippleBackground;

import java.util.HashMap;

/**
 * Shows a confirmation of the booked appointment and sends the add-appointment request as soon as
 * its view is first created. The result comes back through onTaskCompleted.
 */
public class AppointmentAddedFragment extends BaseFragment implements TaskCompleteListener {
    /**
     * Rebuilt on each call to addAppointmentServerCall, so it holds the most recently sent
     * request.
     */
    private AddAppointmentRequest mAddAppointmentRequest;
    private Context mContext;
    private NetworkOperationService mService;
    private static final String TAG = "AppAppointmentActivity";
    private PrefManager prefManager = new PrefManager();
    @BindView(R.id.patient_name_txt) TextView tvPatientName;
    @BindView(R.id.appointmentDate_str) TextView tvAppointmentDate;
    @BindView(R.id.appointmentTime_str) TextView tvAppointmentTime;
    @BindView(R.id.ripplecontent) RippleBackground rippleAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_added, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind( this, view );
        mContext = getActivity();
        mService = new NetworkOperationService();
        // Registered before the request is started later in this method, so this fragment is
        // already the listener when the service reports back.
        setTaskCompleteListener(mContext,AppointmentAddedFragment.this );
        rippleAnimation.startRippleAnimation();
        Bundle bundle = this.getArguments();
        // When a key is absent, getString returns its default, so a missing name shows "User" and
        // a missing date or time shows an empty string.
        tvPatientName.setText(""+bundle.getString("name","User"));
        tvAppointmentDate.setText(""+bundle.getString("date",""));
        tvAppointmentTime.setText(""+bundle.getString("time",""));
        // Sent once: a view recreated with saved state (e.g. on rotation) has sent it already
        if (savedInstanceState == null) {
            addAppointmentServerCall();
        }
    }

    private void addAppointmentServerCall() {
        mAddAppointmentRequest = new AddAppointmentRequest();
        // The doctor id sent to the server is the API key stored in PrefManager.
        mAddAppointmentRequest.setDocId(prefManager.getApikey());
        Bundle bundle = this.getArguments();
        Log.d("asdxzsd", bundle.getString("patientID","id"));
        Log.d("asdxzsd", bundle.getString("date","date"));
        Log.d("asdxzsd", bundle.getString("time","time"));
        // When a key is missing, the literal placeholders "id", "date" and "time" are sent
        // instead.
        mAddAppointmentRequest.setPatientId(bundle.getString("patientID","id"));
        mAddAppointmentRequest.setDate(bundle.getString("date","date"));
        mAddAppointmentRequest.setTime(bundle.getString("time","time"));
        // The headers, the URL and the request body travel as Intent extras, so the request type
        // must be Serializable or Parcelable for putExtra to accept it.
        HashMap<String, String> mHeaderMap = new HashMap<String, String>();
        mHeaderMap.put("Content-Type", "application/json");
        Intent intent = new Intent(mContext, NetworkOperationService.class);
        // This "ApiUrl" extra is read back in onTaskCompleted to pick out the reply to this
        // request.
        intent.putExtra("ApiUrl", NetworkConfig.addAppointment);
        intent.putExtra("HeaderMap",mHeaderMap);
        intent.putExtra("InputBody",mAddAppointmentRequest);
        mContext.startService(intent);

    }

    @Override
    public void onTaskCompleted(Context context, Intent intent) {

        // The listener can receive the results of other calls too, so replies are matched by URL;
        // a reply with no body is ignored.
        String url =  intent.getStringExtra("ApiUrl");
        String response_content = intent.getStringExtra("com.welmedor.medininapp.RESPONSE_BODY");
        Intent intent1;
        if (response_content != null && url.equalsIgnoreCase(NetworkConfig.addAppointment)) {
            AddAppointmentResponse addAppointmentResponse = DataParser.parseJson(response_content, AddAppointmentResponse.class);
            // Status codes 0 and 1 both show the server's message and open Dashboard; any other
            // code leaves the user on this screen with no message.
            if(addAppointmentResponse.getStatuscode()==0){
                UIUtility.showToastMsg_short(mContext, addAppointmentResponse.getStatusMessage());
                intent1 = new Intent(getActivity(), Dashboard.class);
                getActivity().overridePendingTransition(0, 0);
                // CLEAR_TASK together with NEW_TASK empties the current task, so Dashboard starts
                // as its only activity and Back cannot return to this confirmation.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtra("data", 1);
                startActivity(intent1);
            } else if(addAppointmentResponse.getStatuscode()==1){
                UIUtility.showToastMsg_short(mContext, addAppointmentResponse.getStatusMessage());
                intent1 = new Intent(getActivity(), Dashboard.class);
                getActivity().overridePendingTransition(0, 0);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent1.putExtra("data", 1);
                startActivity(intent1);
            }
        }
    }
}
