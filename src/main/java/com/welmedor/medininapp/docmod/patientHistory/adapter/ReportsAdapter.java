/*
 * Shows one row per report, with an editable title, its creation day and month, and a collapsible
 * area that pages through the report's files. Each file becomes an ImageSlide in a PhotosAdapter,
 * with tabs as page dots. Row actions go to the onReportsChange listener: add a file, delete the
 * file on the current page, and update the title on the keyboard action or on focus loss. Views
 * come from ButterKnife bindings in the holder.
 */
package com.welmedor.medininapp.docmod.patientHistory.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportFiles;
import com.welmedor.medininapp.docmod.patientHistory.Responce.ReportsData;
import com.welmedor.medininapp.utils.CollectionUtils;
import com.welmedor.medininapp.utils.ImageSlide;
import com.welmedor.medininapp.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ReportsData> reportsDataList;

    /**
     * The listener may be null. The add, delete and editor-action handlers check for that.
     */
    public ReportsAdapter(Context context, ArrayList<ReportsData> reportsDataList, onReportsChange listener) {
        this.context = context;
        this.reportsDataList = reportsDataList;
        this.onReportsChange = listener;
    }

    private onReportsChange onReportsChange;

    /**
     * onTitleUpdate receives report_id and the field's raw text.
     */
    public interface onReportsChange {
        void onDeleteClick(ReportFiles reportFile);

        void onAddClick(ReportsData reportsData);

        void onTitleUpdate(String id, String title);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pat_report_row_new, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * created_at is parsed with this pattern and shown through dayMonthFormat as the day and a
     * short month name.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ReportsData reportsData = reportsDataList.get(position);
        // An empty listener still makes the row clickable, so taps on it are consumed there and do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.titleInput.setText(reportsData.title);

        // If parsing fails, the trace is printed and dateTxt keeps its previous text and
        // visibility.
        if (!StringUtils.isEmpty(reportsData.created_at)) {
            try {
                Date date = simpleDateFormat.parse(reportsData.created_at);
                String format = dayMonthFormat.format(date);
                holder.dateTxt.setText(format);
                holder.dateTxt.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.dateTxt.setVisibility(View.GONE);
        }

        // The arrow icon follows the state: close while the files are shown, downward arrow while
        // they are hidden.
        holder.showHideFilesBtn.setOnClickListener(view -> {
            if (holder.reportFilesWrap.getVisibility() == View.VISIBLE) {
                holder.reportFilesWrap.setVisibility(View.GONE);
                holder.upwardArrowImg.setImageResource(R.drawable.ic_arrow_downward_white);
            } else {
                holder.upwardArrowImg.setImageResource(R.drawable.ic_close_white);
                holder.reportFilesWrap.setVisibility(View.VISIBLE);
            }
        });

        // Slides are built in the same order as report_files, which lets the delete handler map a
        // page index straight back to a file.
        ArrayList<ReportFiles> reportFiles = reportsData.report_files;
        if (!CollectionUtils.isEmpty(reportFiles)) {
            ArrayList<ImageSlide> reportsItems = new ArrayList<>();
            for (ReportFiles reportFile : reportFiles) {
                ImageSlide imageSlide = new ImageSlide();
                imageSlide.setLarge(reportFile.file);
                reportsItems.add(imageSlide);
            }
            PhotosAdapter mAdapter = new PhotosAdapter(context, reportsItems);
            // A row left from a report without files had them hidden.
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.tabLayout.setVisibility(View.VISIBLE);
            holder.viewPager.setAdapter(mAdapter);
            // Passing true keeps the tabs in step if the adapter's data changes.
            holder.tabLayout.setupWithViewPager(holder.viewPager, true);
        } else {
            // With no files the pager and tabs are hidden, but addMoreFile and deleteFile stay
            // bound.
            holder.viewPager.setVisibility(View.GONE);
            holder.tabLayout.setVisibility(View.GONE);
        }
        holder.addMoreFile.setOnClickListener(view -> {
            if (onReportsChange != null)
                onReportsChange.onAddClick(reportsData);
        });

        holder.deleteFile.setOnClickListener(view -> {
            if (onReportsChange != null) {
                // The visible page index selects the file. For example, with the third slide on
                // screen currentItem is 2, and report_files.get(2) is reported.
                int currentItem = holder.viewPager.getCurrentItem();
                if (reportsData.report_files != null && reportsData.report_files.size() > 0) {
                    ReportFiles reportFile = reportsData.report_files.get(currentItem);
                    onReportsChange.onDeleteClick(reportFile);
                }
            }
        });

        holder.titleInput.setOnEditorActionListener((view, actionId, event) -> {
            // Unlike the prescription rows, Next is not treated as finishing here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null &&
                            event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (onReportsChange != null) {
                    onReportsChange.onTitleUpdate(reportsData.report_id, view.getText().toString());
                }
                return true;
            }
            return false;
        });

        // Losing focus reports the title again, whether or not it changed.
        holder.titleInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                onReportsChange.onTitleUpdate(reportsData.report_id, holder.titleInput.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per ReportsData entry in the list given to the constructor.
        return reportsDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleInput)
        EditText titleInput;
        @BindView(R.id.upwardArrowImg)
        ImageView upwardArrowImg;
        @BindView(R.id.showHideFilesBtn)
        LinearLayout showHideFilesBtn;
        @BindView(R.id.titleWrap)
        ConstraintLayout titleWrap;
        @BindView(R.id.view_pager)
        ViewPager viewPager;
        @BindView(R.id.addMoreFile)
        ImageView addMoreFile;
        @BindView(R.id.deleteFile)
        ImageView deleteFile;
        @BindView(R.id.reportFilesWrap)
        ConstraintLayout reportFilesWrap;
        View touch;
        @BindView(R.id.pat_report_row)
        LinearLayout patReportRow;
        @BindView(R.id.tabLayout)
        TabLayout tabLayout;
        @BindView(R.id.date_txt)
        TextView dateTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated
            // ReportsAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
