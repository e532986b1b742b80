/*
 * Lists job titles in one of three modes set by the "mode" extra: "show" (read only, the default),
 * "edit" (swipe left to delete a professional's job-title link on the server) and "select" (rows
 * can be picked and saved as new links). In edit mode, the add action fetches all job titles and
 * opens this same activity in select mode with request code 100. There, save posts the chosen ids
 * for professionalId and returns the new links with result code 1, which the edit screen takes as
 * its whole list. When an edit or select screen closes, it returns its list with result 1 if
 * hasChanged is set, otherwise 0.
 */
package br.com.lorvevan.lorvevan.ui.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.lorvevan.lorvevan.R;
import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.ApiValue;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.AlertHelper;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.core.JobTitleListAdapter;
import br.com.lorvevan.lorvevan.models.core.RecyclerViewItemClick;
import br.com.lorvevan.lorvevan.models.professional.JobTitle;
import br.com.lorvevan.lorvevan.models.professional.ProfessionalJobTitleLink;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobTitleListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Holds ProfessionalJobTitleLink items in edit mode and JobTitle items in select mode, as
     * removeItem and the save action cast them; Object lets one activity serve both.
     */
    ArrayList<Object> jobTitleList;
    JobTitleListAdapter jobTitleAdapter;
    private String professionalId;
    private String mode;
    /**
     * Set by a successful delete or an accepted selection; closeActivity turns it into result code
     * 1 instead of 0.
     */
    private boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jobtitle_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        Bundle args = getIntent().getExtras();
        jobTitleList = (ArrayList<Object>)args.getSerializable("jobTitleList");
        professionalId = args.getString("professionalId");
        // Missing mode means "show", which gets no menu, no swipe and no selection.
        mode = args.getString("mode", "show");

        final boolean isSelectable = (mode.equals("select"));

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        jobTitleAdapter = new JobTitleListAdapter(this, jobTitleList, isSelectable, new RecyclerViewItemClick() {
            @Override
            public void onClick(View view, int position) {

                // Taps change the selection only in select mode; in the other modes they do
                // nothing.
                if (mode.equals("select"))
                    jobTitleAdapter.selectItem(jobTitleList.get(position));
            }
        });
        recyclerView.setAdapter(jobTitleAdapter);

        if (mode.equals("edit")) {
            // No drag directions and only left swipes, so rows cannot be reordered, only swiped
            // away to delete.
            ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
                    // The position picks the link to delete; its row is found again when the
                    // delete response arrives, as earlier removals may have moved it.
                    int position = viewHolder.getAdapterPosition();
                    removeItem(position);
                }
            };

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {

        // Show mode sets no result, so the caller gets the default cancelled result and no list.
        if (mode.equals("edit") || mode.equals("select")) {
            Intent data = new Intent();

            Bundle args = new Bundle();
            args.putSerializable("jobTitleList", jobTitleList);
            data.putExtras(args);

            // The list is sent either way; code 1 tells the caller to take it, and 0 means nothing
            // changed.
            setResult(hasChanged ? 1 : 0, data);
        }

        finish();

    }

    private void removeItem(final int position) {
        // The cast holds only in edit mode, the only mode that attaches swiping.
        final ProfessionalJobTitleLink item = (ProfessionalJobTitleLink)jobTitleList.get(position);
        BJAPI api = ApiFactory.CreateService();
        Call<ApiValue> call = api.professionalJobTitleDel(item.getProfessionalJobTitleLinkId());
        call.enqueue(new Callback<ApiValue>() {
            @Override
            public void onResponse(Call<ApiValue> call, Response<ApiValue> response) {
                // Only a success removes the row and marks the list changed; an error reply puts
                // the swiped row back and shows the server's message.
                if (response.code() == 200) {
                    jobTitleAdapter.remove(jobTitleList.indexOf(item));
                    hasChanged = true;
                } else {
                    jobTitleAdapter.notifyItemChanged(jobTitleList.indexOf(item));
                    AlertHelper.Alert(JobTitleListActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                }
            }

            @Override
            public void onFailure(Call<ApiValue> call, Throwable t) {
                t.printStackTrace();
                // The link is kept, so the swiped row comes back.
                jobTitleAdapter.notifyItemChanged(jobTitleList.indexOf(item));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Each editing mode has its own menu resource; show mode falls back to the default and
        // adds nothing from this activity.
        if (mode.equals("edit"))
            getMenuInflater().inflate(R.menu.menu_jobtitle_list, menu);
        else if (mode.equals("select"))
            getMenuInflater().inflate(R.menu.menu_jobtitle_list_select, menu);
        else
            return super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_add) {

            BJAPI api = ApiFactory.CreateService();
            Call<ArrayList<JobTitle>> call = api.getJobTitles();
            call.enqueue(new Callback<ArrayList<JobTitle>>() {
                @Override
                public void onResponse(Call<ArrayList<JobTitle>> call, Response<ArrayList<JobTitle>> response) {
                    // Opens this same activity in select mode over the whole job-title catalogue;
                    // request code 100 is what onActivityResult matches.
                    Intent intent = new Intent(JobTitleListActivity.this, JobTitleListActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("jobTitleList", response.body());
                    args.putString("professionalId", professionalId);
                    args.putString("mode", "select");
                    intent.putExtras(args);
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onFailure(Call<ArrayList<JobTitle>> call, Throwable t) {

                }
            });

            return true;
        } else if (id == R.id.action_save) {
            // Saving with nothing selected sends nothing, and the screen stays open.
            if (jobTitleAdapter.selectList.size() > 0) {
                ArrayList<String> jobTitleIds = new ArrayList<>();
                for (Object selected : jobTitleAdapter.selectList) {
                    JobTitle jobTitle = (JobTitle) selected;
                    // The ids are sent as strings in one array, together with professionalId, in a
                    // single request.
                    jobTitleIds.add(jobTitle.getJobTitleId().toString());
                }

                BJAPI api = ApiFactory.CreateService();
                Call<ArrayList<ProfessionalJobTitleLink>> call = api.professionalJobTitleAdd(professionalId, jobTitleIds.toArray());
                call.enqueue(new Callback<ArrayList<ProfessionalJobTitleLink>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ProfessionalJobTitleLink>> call, Response<ArrayList<ProfessionalJobTitleLink>> response) {
                        if (response.code() != 200) {
                            AlertHelper.Alert(JobTitleListActivity.this, "Atenção", ErrorUtils.parseError(response).message(), null);
                            return;
                        }
                        // Estamos dispensando para a resposta o broadcast para evitar refazer as chamadas de serviço
                        Intent data = new Intent("com.lorvevan.JobTitleChangeBroadcast");
                        Bundle args = new Bundle();
                        args.putSerializable("jobTitleLinks", response.body());
                        data.putExtras(args);
                        // Result code 1 with the links under "jobTitleLinks" is what the edit
                        // screen's onActivityResult expects for request 100.
                        setResult(1, data);

                        finish();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ProfessionalJobTitleLink>> call, Throwable t) {
                        // The failure can arrive after the activity has been destroyed; in that
                        // case no alert is shown.
                        if (!isDestroyed())
                            AlertHelper.Alert(JobTitleListActivity.this, "Atenção", "Não foi possível conectar ao servidor.", null);
                    }
                });
            }

        }

        // Save and every other item except add also reach the default handling here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The links returned from select mode replace the whole list. The adapter is pointed at
        // the new list, sorted and fully redrawn, and hasChanged makes closing report the change
        // upward.
        if (resultCode == 1 && requestCode == 100) {
            ArrayList<Object> jobTitleLinks = (ArrayList<Object>)data.getExtras().getSerializable("jobTitleLinks");
            jobTitleList = jobTitleLinks;
            jobTitleAdapter.jobTitleList = jobTitleList;
            hasChanged = true;
            jobTitleAdapter.sortJobTitleList();
            jobTitleAdapter.notifyDataSetChanged();
        }
    }
}
