/*
 * Searches the library on the server as the teacher types, showing matches in a list. Each text
 * change cancels the search still waiting to run and schedules a new one 500 ms later on
 * searchHandler, so only the last text typed within a pause reaches the server. searchRemote posts
 * the teacher, school and branch ids with the text, then passes a successful result to showResults
 * or shows the server's message in an alert. onCreateView must run first, because it creates the
 * dialog, list and handler that the other methods use.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.BookSearchAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.booksearch.BookItem;
import com.sollavik.teacherapp.pojo.booksearch.ResultsResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookSearchFragment extends Fragment {

    /**
     * Replaced as a whole by showResults and never changed in place.
     */
    List<BookItem> results;

    RecyclerView resultsList;
    SweetAlertDialog loadingDialog;
    EditText searchInput;
    /**
     * The search currently waiting on searchHandler, kept so the next keystroke can remove it
     * before it runs.
     */
    Runnable pendingSearch;
    BookSearchAdapter adapter;
    /**
     * Created with no arguments in onCreateView, so it posts to the looper of the thread that
     * called onCreateView.
     */
    Handler searchHandler;

    private void searchRemote(String text) {
        loadingDialog.show();
        TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        jsonObject.addProperty("search_text",text);

        Call<ResultsResponse> call = apiService.searchBook(jsonObject);
        ApiCallHelper.enqueue(call, new Callback<ResultsResponse>() {
            @Override
            public void onResponse(Call<ResultsResponse> call, Response<ResultsResponse> response) {
                // Retrofit gives a null body for non-2xx responses, so these go through onFailure.
                // That path shows the network alert and dismisses the loader, and the return skips
                // the code below.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if (response.body().getStatus()) {
                    showResults(response.body().getResults());
                } else {
                    // The reply can arrive after the fragment has left its activity, and getString
                    // and the dialog both need a live activity.
                    if (getActivity() != null && !getActivity().isFinishing()){
                        SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(response.body().getMessage());
                        alert.setConfirmText("OK");
                        alert.show();
                    }
                }

                // Runs after either branch, so the loader closes whether results or a server
                // message were shown.
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResultsResponse> call, Throwable t) {
                // Reached from Retrofit failures and from the null-body path in onResponse.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                    alert.setTitleText(getString(R.string.app_name));
                    alert.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    alert.setConfirmText("OK");
                    alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    alert.show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_book, container, false);

        results = new ArrayList<>();
        loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setContentText("Loading");
        loadingDialog.setTitleText(getString(R.string.app_name));

        resultsList = view.findViewById(R.id.libraryRecycler);
        searchInput = view.findViewById(R.id.searchText);

        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultsList.setHasFixedSize(true);

        // Created before the text listener is added, so the listener never sees a null handler.
        searchHandler = new Handler();

        searchInput.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For example, typing "m", "ma", "mat" quickly removes the first two scheduled
                // searches, and only the last one runs after the pause.
                if (searchHandler!=null && pendingSearch!=null){
                    searchHandler.removeCallbacks(pendingSearch);
                }

                // Debounce: search only once typing has paused for 500 ms
                if (!s.toString().equals("")){
                    pendingSearch = new Runnable() {
                        @Override
                        public void run() {
                            searchRemote(s.toString());
                        }
                    };

                    searchHandler.postDelayed(pendingSearch,500);
                }else{
                    // Cleared text sends no request and shows an empty list; any waiting search
                    // was already removed above.
                    showResults(new ArrayList<>());
                }
            }
        });
        return view;
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so each result set
     * replaces the previous list.
     */
    public void showResults(List<BookItem> books){
        results = books;
        adapter = new BookSearchAdapter(getActivity(), results, new BookSearchAdapter.BookListener() {
        });
        resultsList.setAdapter(adapter);
    }
}
