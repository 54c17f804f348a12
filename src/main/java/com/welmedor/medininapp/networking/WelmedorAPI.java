/*
 * Declares the Retrofit contract the app uses to reach its backend. Each method maps to one HTTP
 * POST and sends its argument either as a JSON body or as multipart parts. It returns an RxJava
 * Single that yields the decoded BaseResponse wrapper or an error. The interface holds no state; a
 * Retrofit instance configured with a base URL, a Gson-compatible converter and an RxJava call
 * adapter turns it into a working client. Several paths are declared more than once with different
 * parameter or result types.
 */
package com.welmedor.medininapp.networking;

import com.google.gson.JsonObject;
import com.welmedor.medininapp.docmod.docSetting.UpdateEducationReq;
import com.welmedor.medininapp.docmod.docSetting.model.CheckIsVerifed;
import com.welmedor.medininapp.docmod.docSetting.model.CheckIsVerifedReq;
import com.welmedor.medininapp.docmod.docSetting.model.DataSetOfSys;
import com.welmedor.medininapp.docmod.docSetting.model.DiagnosisRatioReq;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceDeleteReq;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceDetailsReq;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceParentsubPlan;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceReqNew;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceResp;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceSubPlanDetails;
import com.welmedor.medininapp.docmod.docSetting.model.NotesUpdateReq;
import com.welmedor.medininapp.docmod.docSetting.model.RemoveData;
import com.welmedor.medininapp.docmod.docSetting.model.SendSms;
import com.welmedor.medininapp.docmod.docSetting.model.SuggestinReq;
import com.welmedor.medininapp.docmod.docSetting.model.SymptomList;
import com.welmedor.medininapp.docmod.docSetting.model.VitalNotesUpdateReq;
import com.welmedor.medininapp.docmod.fragment.ClinicDetailsData;
import com.welmedor.medininapp.docmod.fragment.ClinicDetailsReq;
import com.welmedor.medininapp.docmod.fragment.DeleteDoc;
import com.welmedor.medininapp.docmod.fragment.EditClinicDetailsReq;
import com.welmedor.medininapp.docmod.fragment.RemoveImageReq;
import com.welmedor.medininapp.docmod.fragment.UpdateClinicLocationReq;
import com.welmedor.medininapp.docmod.fragment.model.BaseResponseAllergies;
import com.welmedor.medininapp.docmod.fragment.model.CheckPatientReq;
import com.welmedor.medininapp.docmod.fragment.model.ScanResult;
import com.welmedor.medininapp.docmod.patientHistory.AddPrescDosageReq;
import com.welmedor.medininapp.docmod.patientHistory.AddPrescReq;
import com.welmedor.medininapp.docmod.patientHistory.DeletePrescription;
import com.welmedor.medininapp.docmod.patientHistory.Responce.AddHeightReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BloodGrpReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.BodyVitalsResp;
import com.welmedor.medininapp.docmod.patientHistory.Responce.HeightBloodResp;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescItem;
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescriptionReq;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportList;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportReq;
import com.welmedor.medininapp.docmod.patientHistory.model.PrescTitleReq;
import com.welmedor.medininapp.docmod.request.AddPatientRequest;
import com.welmedor.medininapp.docmod.request.AddPatientVitalRequest;
import com.welmedor.medininapp.docmod.request.AppointmentRequest;
import com.welmedor.medininapp.docmod.request.CancleAppointment;
import com.welmedor.medininapp.docmod.request.CheckMobileExist;
import com.welmedor.medininapp.docmod.request.DelinkPatient;
import com.welmedor.medininapp.docmod.request.GetAccount;
import com.welmedor.medininapp.docmod.request.PatientAddressData;
import com.welmedor.medininapp.docmod.request.PatientAllergiesData;
import com.welmedor.medininapp.docmod.request.PatientEmergencyContactData;
import com.welmedor.medininapp.docmod.request.PatientsRequest;
import com.welmedor.medininapp.docmod.request.VerifyUserByOtp;
import com.welmedor.medininapp.docmod.responce.NotificationData;
import com.welmedor.medininapp.docmod.responce.PatientData;
import com.welmedor.medininapp.docmod.responce.PatientList;
import com.welmedor.medininapp.docmod.responce.appointment.AppointmentData;
import com.welmedor.medininapp.login.datamodel.GetOtpRequest;
import com.welmedor.medininapp.symptom.SysReq;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Every method returns Single, so with the standard RxJava call adapter no request is made until
 * the Single is subscribed, and each new subscription sends the request again. Transport failures
 * and non-2xx statuses reach the subscriber through onError rather than inside BaseResponse.
 */
public interface WelmedorAPI {
    /**
     * The plain OTP request takes a GetOtpRequest, while the check-mobile and verify calls below
     * take CheckMobileExist, so the two request shapes are not interchangeable.
     */
    @POST("v1/get-otp")
    Single<BaseResponse<JsonObject>> sendOtp(@Body GetOtpRequest phoneNo);

    /**
     * Request and verify endpoints come in matching pairs: get-otp-fly with verify-otp-fly, and
     * get-otp-fly-edit with verify-otp-fly-edit. The request side takes GetOtpRequest and the
     * verify side takes CheckMobileExist.
     */
    @POST("v1/get-otp-fly")
    Single<BaseResponse<JsonObject>> sendOtpFly(@Body GetOtpRequest phoneNo);

    @POST("v1/get-otp-fly-edit")
    Single<BaseResponse<JsonObject>> sendOtpEditFly(@Body GetOtpRequest phoneNo);

    @POST("v1/verify-otp-fly")
    Single<BaseResponse<JsonObject>> verifyOtpFly(@Body CheckMobileExist checkMobileExist);

    @POST("v1/verify-otp-fly-edit")
    Single<BaseResponse<JsonObject>> verifyOtpEditFly(@Body CheckMobileExist checkMobileExist);

    @POST("v1/check-mobile")
    Single<BaseResponse<JsonObject>> checkMobileExist(@Body CheckMobileExist checkMobileExist);

    /**
     * Same body type as checkMobileExist but a different path, so switching between the two
     * changes only which server route is hit.
     */
    @POST("v1/check-mobile-patient")
    Single<BaseResponse<JsonObject>> checkMobileExistNew(@Body CheckMobileExist checkMobileExist);

    /**
     * This OTP request takes CheckMobileExist rather than GetOtpRequest, unlike the other get-otp
     * calls; verifyOtp below is its check counterpart.
     */
    @POST("v1/get-otp-mobile-update")
    Single<BaseResponse<JsonObject>> sendPatientOtp(@Body CheckMobileExist checkMobileExist);

    @POST("v1/check-otp-mobile-update")
    Single<BaseResponse<JsonObject>> verifyOtp(@Body CheckMobileExist checkMobileExist);

    @POST("v5/edit-patient")
    Single<BaseResponse<JsonObject>> editDocPatient(@Body AddPatientRequest addPatientRequest);

    @POST("v1/check-doc-exists")
    Single<BaseResponse<JsonObject>> checkDocExist(@Body DeleteDoc deleteDoc);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL. With a base URL whose path is /api/, this call goes to /v1/get-doc-patient-list
     * while getDocPatientList goes to /api/v1/get-doc-patient-list. The two are identical only
     * when the base URL has no path.
     */
    @POST("/v1/get-doc-patient-list")
    Single<BaseResponse<PatientData>> getPatientData(@Body PatientsRequest patientsRequest);

    @POST("v1/get-doc-patient-list")
    Single<BaseResponse<PatientData>> getDocPatientList(@Body PatientsRequest patientsRequest);

    @POST("v1/get-patient-accounts")
    Single<BaseResponse<JsonObject>> getPatientAccountt(@Body GetAccount patnerId);

    /**
     * Returns the payload as a raw JsonObject, so callers read fields by name with no typed model.
     */
    @POST("v1/get-patient-accounts-facescan")
    Single<BaseResponse<JsonObject>> getPatientAccounttt(@Body GetAccount patnerId);

    /**
     * Same path as getPatientAccounttt but Gson decodes the payload into a list of ScanResult.
     * Which method is used decides the expected JSON shape: a JSON object for the first, a JSON
     * array for this one.
     */
    @POST("v1/get-patient-accounts-facescan")
    Single<BaseResponse<ArrayList<ScanResult>>> getPatientAccount(@Body GetAccount patnerId);

    /**
     * PatientPrescriptionReq is shared by the prescription, vitals, reports and blood-group reads;
     * only the path and the decoded result type differ.
     */
    @POST("v1/get-patient-prescription")
    Single<BaseResponse<ArrayList<PatientPrescItem>>> getPatientPrescription(@Body PatientPrescriptionReq patientPrescReq);

    @POST("v1/get-patient-bodyvitals-full")
    Single<BaseResponse<BodyVitalsResp>> getPatientVitals(@Body PatientPrescriptionReq patientPrescReq);

    @POST("v1/get-patient-reports")
    Single<BaseResponse<ReportList>> getPatientReports(@Body PatientPrescriptionReq patientPrescReq);

    @POST("v1/get-doc-insurance")
    Single<BaseResponse<InsuranceResp>> getDocInsurancePlans(@Body InsuranceReqNew insuranceReqNew);

    /**
     * Takes no parameters, so the POST carries no request payload and relies on the path alone.
     */
    @POST("v1/get-all-insurance")
    Single<BaseResponse<InsuranceResp>> getAllGeneralInsurace();

    @POST("v1/add-doc-insurance")
    Single<BaseResponse<JsonObject>> addDocInsurance(@Body InsuranceDetailsReq insuranceDetailsReq);

    /**
     * Shares InsuranceDetailsReq with addDocInsurance, but decodes a list of
     * InsuranceSubPlanDetails instead of a raw object.
     */
    @POST("v1/get-all-insurance-plan")
    Single<BaseResponse<ArrayList<InsuranceSubPlanDetails>>> getAllInsurancePlan(@Body InsuranceDetailsReq insuranceDetailsReq);

    @POST("v1/get-doc-insurance-plans")
    Single<BaseResponse<InsuranceResp>> getDocInsuranceSubPlans(@Body InsuranceParentsubPlan insuranceParentsubPlan);

    /**
     * Leading-slash path, resolved from the host root as described at getPatientData. The same
     * rule applies to every other path here that starts with a slash.
     */
    @POST("/v1/remove-doc-insurance")
    Single<BaseResponse<JsonObject>> deleteFullPlan(@Body InsuranceParentsubPlan insuranceParentsubPlan);

    @POST("v1/remove-doc-insurance-plan")
    Single<BaseResponse<JsonObject>> removeDocInsurance(@Body InsuranceDeleteReq insuranceDeleteReq);

    /**
     * addPresFollowup, addPrescriptionId and addPresFollowupEdit all send AddPrescReq; only the
     * path and version prefix select the server action.
     */
    @POST("/v3/add-pres-followup")
    Single<BaseResponse<JsonObject>> addPresFollowup(@Body AddPrescReq addPrescReq);

    @POST("/v3/add-prescription-id")
    Single<BaseResponse<JsonObject>> addPrescriptionId(@Body AddPrescReq addPrescReq);

    /**
     * AddPrescDosageReq is reused by editPrescription under a v5 path.
     */
    @POST("/v3/add-prescription-dosages")
    Single<BaseResponse<JsonObject>> addPrescriptionDosages(@Body AddPrescDosageReq addPrescDosageReq);

    @POST("v3/update-pres-notes-date")
    Single<BaseResponse<JsonObject>> addPresFollowupEdit(@Body AddPrescReq addPrescReq);

    @POST("v5/edit-pres")
    Single<BaseResponse<JsonObject>> editPrescription(@Body AddPrescDosageReq addPrescDosageReq);

    @POST("v1/add-doc-patient-vitals-full")
    Single<BaseResponse<JsonObject>> addDocPatientVitals(@Body AddPatientVitalRequest patData);

    /**
     * Unlike most calls, the data payload is decoded as a String.
     */
    @POST("v1/add-doc-patient")
    Single<BaseResponse<String>> addDocPatient(@Body AddPatientRequest patData);

    @POST("v1/remove-doc")
    Single<BaseResponse<JsonObject>> deleteDoctor(@Body DeleteDoc deleteDoc);

    @POST("v1/check-if-doc-patient")
    Single<BaseResponse<JsonObject>> checkIfDocPatient(@Body CheckPatientReq checkPatientReq);

    /**
     * Sends no body; the symptom list is decoded into SymptomList.
     */
    @POST("/v6/get-symptoms")
    Single<BaseResponse<SymptomList>> loadSymptoms();

    /**
     * Gson fills a LinkedHashMap, so keys keep the order in which they appear in the JSON
     * response, each mapping to a list of strings.
     */
    @POST("/v6/get-suggestion")
    Single<BaseResponse<LinkedHashMap<String, ArrayList<String>>>> loadSuggestions(@Body SuggestinReq suggestinReq);

    /**
     * Decoded as an ordered string-to-string map, again preserving the response's key order.
     */
    @POST("/v6/final-ratio")
    Single<BaseResponse<LinkedHashMap<String, String>>> finalRatio(@Body DiagnosisRatioReq diagnosisRatioReq);

    /**
     * This v6 path has no leading slash, unlike the other v6 calls, so it resolves under the base
     * URL's path.
     */
    @POST("v6/search-symptom")
    Single<BaseResponse<DataSetOfSys>> fastSearch(@Body SysReq sysReq);

    @POST("v4/delink-patient")
    Single<BaseResponse<JsonObject>> delinkPatient(@Body DelinkPatient patData);

    @POST("v4/remove-pres")
    Single<BaseResponse<JsonObject>> deletePrescption(@Body DeletePrescription deletePrescription);

    @POST("/v3/update-pres-notes")
    Single<BaseResponse<JsonObject>> updatePresNotes(@Body NotesUpdateReq notesUpdateReq);

    @POST("v1/update-vital-notes")
    Single<BaseResponse<JsonObject>> updateVitalNots(@Body VitalNotesUpdateReq vitalNotesUpdateReq);

    @POST("/v1/get-followup-text")
    Single<BaseResponse<JsonObject>> sendFollowSms(@Body SendSms sendSmsReq);

    /**
     * isVerifiedPatient and sendOtpVerifyPatient share CheckPatientReq. updateVerifyPatient then
     * takes VerifyUserByOtp.
     */
    @POST("v1/verify-is-verified-patient")
    Single<BaseResponse<JsonObject>> isVerifiedPatient(@Body CheckPatientReq checkPatientReq);

    @POST("v1/get-otp-is-verified-patient")
    Single<BaseResponse<JsonObject>> sendOtpVerifyPatient(@Body CheckPatientReq checkPatientReq);

    @POST("v1/update-verify-patient")
    Single<BaseResponse<JsonObject>> updateVerifyPatient(@Body VerifyUserByOtp verifyUserByOtp);

    @POST("v4/remove-pres-data")
    Single<BaseResponse<JsonObject>> removeDataSet(@Body RemoveData removeData);

    @POST("v3/notification-reply")
    Single<BaseResponse<JsonObject>> notification(@Body NotificationData notificationData);

    /**
     * Result decoded into CheckIsVerifed, taking a CheckIsVerifedReq body.
     */
    @POST("/v1/is-verified-info")
    Single<BaseResponse<CheckIsVerifed>> isVerifed(@Body CheckIsVerifedReq checkIsVerifedReq);

    @POST("v1/get-doc-appointment")
    Single<BaseResponse<AppointmentData>> getAppointmentHistory(@Body AppointmentRequest appointmentReq);

    /**
     * Location updates and full clinic edits use separate request types and paths, v2 and v5.
     */
    @POST("v2/clinic-location")
    Single<BaseResponse<JsonObject>> updateClinicLocation(@Body UpdateClinicLocationReq updateClinicLocationReq);
    //edit clinic

    @POST("v5/edit-clinic")
    Single<BaseResponse<JsonObject>> editClinic(@Body EditClinicDetailsReq editClinicDetailsReq);

    /**
     * Reads clinic details into ClinicDetailsData using ClinicDetailsReq.
     */
    @POST("v1/get-clinic-details")
    Single<BaseResponse<ClinicDetailsData>> getClinicDetails(@Body ClinicDetailsReq clinicDetailsReq);

    //patient profile

    @POST("v2/get-patient-address")
    Single<BaseResponse<PatientAddressData>> getPatientAddress(@Body PatientList patId);

    //allergies
    @POST("v2/get-patient-allergies")
    Single<BaseResponseAllergies<PatientAllergiesData>> getPatientAllergies(@Body PatientList patId);

    /**
     * PatientList serves as the body for both reading contact info and writing the patient
     * address. GetAccount is used by the allergy, emergency-contact and insurance writes.
     */
    @POST("v2/get-patient-contact-info")
    Single<BaseResponse<PatientEmergencyContactData>> getPatientEmergncyContact(@Body PatientList patId);

    @POST("v3/add-patient-address")
    Single<BaseResponse<JsonObject>> addPatientAddress(@Body PatientList patId);

    @POST("v3/add-patient-allergies")
    Single<BaseResponse<JsonObject>> addPatientAllergies(@Body GetAccount patId);

    @POST("v3/add-emergency-contact")
    Single<BaseResponse<JsonObject>> addPatientEmergencyContact(@Body GetAccount patId);

    /**
     * Height and blood group are written through separate request types. Both are read back
     * together through getBloodGroup as HeightBloodResp.
     */
    @POST("v1/update-pat-height")
    Single<BaseResponse<JsonObject>> addPatientHeight(@Body AddHeightReq patId);

    @POST("v3/add-patient-blood-group")
    Single<BaseResponse<JsonObject>> addBloodGroup(@Body BloodGrpReq patId);

    @POST("v1/get-doc-pat-blood-group")
    Single<BaseResponse<HeightBloodResp>> getBloodGroup(@Body PatientPrescriptionReq patId);

    /**
     * Multipart upload where the clinic id travels as a part named clinic_id. The file part
     * carries no name in its annotation because Retrofit requires MultipartBody.Part to supply its
     * own part name and filename.
     */
    @Multipart
    @POST("v2/add-clinic-files")
    Single<BaseResponse<JsonObject>> addClinicFiles(@Part("clinic_id") RequestBody clinicId, @Part MultipartBody.Part imageFile);

    /**
     * Uses the RemoveImageReq imported from the fragment package, which claims the simple name.
     */
    @POST("v4/remove-clinic-file")
    Single<BaseResponse<JsonObject>> removeClinicFile(@Body RemoveImageReq removeImageReq);

    /**
     * Insurance add and fetch both send GetAccount, with raw JsonObject results.
     */
    @POST("v3/add-patient-insurance")
    Single<BaseResponse<JsonObject>> addPatientInsurance(@Body GetAccount patId);

    @POST("v1/fetch-pat-insurance")
    Single<BaseResponse<JsonObject>> fetchPatInsurance(@Body GetAccount patId);

    /**
     * Multipart form of the insurance-file upload, with the patient id in a part named pat_id.
     */
    @Multipart
    @POST("v3/add-patient-insurance-file")
    Single<BaseResponse<JsonObject>> addPatientInsuranceFile(@Part("pat_id") RequestBody pat_id, @Part MultipartBody.Part imageFile);

    /**
     * Same path as addPatientInsuranceFile but sends GetAccount as a JSON body instead of
     * multipart parts.
     */
    @POST("v3/add-patient-insurance-file")
    Single<BaseResponse<JsonObject>> addPatientInsuranceFiles(@Body GetAccount insuranceFile);


    /**
     * With PartMap, each map entry becomes a part named by its key. The file part is sent
     * alongside them, so every text field must be prepared as a RequestBody by the caller.
     */
    @Multipart
    @POST("v2/doc-education-files")
    Single<BaseResponse<JsonObject>> addDocEducation(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part footerHeaderFile);

    @POST("v2/add-doctor-education")
    Single<BaseResponse<JsonObject>> addDoctorEducation(@Body UpdateEducationReq updateEducationReq);

    /**
     * Report metadata goes in the map parts and the file in the unnamed-annotation part, matching
     * the education upload's layout.
     */
    @Multipart
    @POST("v3/add-patient-reports")
    Single<BaseResponse<JsonObject>> addPatientReports( @PartMap Map<String, RequestBody> params,@Part MultipartBody.Part footerHeaderFile);

    /**
     * POST has no path here; the URL argument supplies it at call time. An absolute URL replaces
     * the base URL entirely, while a relative one resolves against it. The result type matches
     * getPatientAccount.
     */
    @Multipart
    @POST
    Single<BaseResponse<ArrayList<ScanResult>>> scanImageFile(@Url String url,@Part MultipartBody.Part file);

    /**
     * The RequestBody argument is sent as the part named name. The part name comes from the
     * annotation, not from the Java parameter.
     */
    @Multipart
    @POST
    Single<BaseResponse<JsonObject>> trainImageFile(@Url String url,@Part("name") RequestBody mobileNumber,@Part MultipartBody.Part file);

    /**
     * Avatar upload keyed by a patient_id part plus the image file.
     */
    @Multipart
    @POST("v2/patient-avatar")
    Single<BaseResponse<JsonObject>> addpatientAvatar(@Part("patient_id") RequestBody patientId, @Part MultipartBody.Part imageFile);

    /**
     * Sends three parts: pres_id, title, then the file.
     */
    @Multipart
    @POST("v3/add-patient-med-files")
    Single<BaseResponse<JsonObject>> addPatientMedFiles(@Part("pres_id") RequestBody presId, @Part("title") RequestBody title, @Part MultipartBody.Part imageFile);

    /**
     * Doctor fields travel through the part map rather than fixed named parts, unlike the patient
     * avatar call.
     */
    @Multipart
    @POST("v2/doctor-avatar")
    Single<BaseResponse<JsonObject>> addDocAvatar(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part imageFile);

    /**
     * Report files attach to an existing report through the patient_report_id part.
     */
    @Multipart
    @POST("v3/add-patient-reports-files")
    Single<BaseResponse<JsonObject>> addPatientReportsFiles(@Part("patient_report_id") RequestBody patientReportId, @Part MultipartBody.Part footerHeaderFile);

    /**
     * Both cancel paths take CancleAppointment; the reschedule variant differs only by route.
     */
    @POST("v4/cancel-appointment")
    Single<BaseResponse<JsonObject>> cancelAppointment(@Body CancleAppointment cancleAppointment);

    @POST("v4/cancel-appointment-reschedule")
    Single<BaseResponse<JsonObject>> makeCancelAppointmentResheduale(@Body CancleAppointment cancleAppointment);

    /**
     * ReportReq carries the new report title.
     */
    @POST("/v3/update-report-title")
    Single<BaseResponse<JsonObject>> updateReportTitle(@Body ReportReq reportReq);

    /**
     * The fully qualified type is needed because the simple name RemoveImageReq already refers to
     * the fragment package's class.
     */
    @POST("v4/remove-pat-report")
    Single<BaseResponse<JsonObject>> removePatReport(@Body com.welmedor.medininapp.docmod.patientHistory.Responce.RemoveImageReq removeImageReq);

    /**
     * Shares the patientHistory RemoveImageReq type with removePatReport, differing only in path.
     */
    @POST("v4/remove-pres-med-photo")
    Single<BaseResponse<JsonObject>> removePresMedPhoto(@Body com.welmedor.medininapp.docmod.patientHistory.Responce.RemoveImageReq removeImageReq);

    /**
     * Prescription titles use PrescTitleReq, separate from the notes and dosage request types.
     */
    @POST("v3/update-pres-title")
    Single<BaseResponse<JsonObject>> updatePresTitle(@Body PrescTitleReq prescTitleReq);
}
