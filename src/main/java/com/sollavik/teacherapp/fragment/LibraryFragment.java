/*
 * Loads the books issued to the teacher once when the view is created, then filters them locally
 * by title as the teacher types. loadBooks fills two separate copies of the server list. allBooks
 * stays complete as the source, while filteredBooks is the list handed to the adapter. filterBooks
 * empties and refills filteredBooks in place and then notifies the adapter, so the adapter keeps
 * seeing the same list object. A detail panel in the layout is hidden by its back button.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.LibraryAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.pojo.library.BookItem;
import com.sollavik.teacherapp.pojo.library.BookListResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryFragment extends Fragment {

    RecyclerView bookList;
    SweetAlertDialog loadingDialog;
    EditText searchInput;
    /**
     * Separate lists so that clearing filteredBooks during a filter never loses entries from
     * allBooks.
     */
    ArrayList<BookItem> allBooks,filteredBooks;
    LibraryAdapter adapter;
    TextView bookTitle,authorName,edition,department,backButton;
    LinearLayout detailLayout;

    /**
     * Shows the loader and sends the teacher, school and branch ids. On success it builds the
     * adapter over filteredBooks; otherwise it alerts with the server message or a network
     * message.
     */
    private void loadBooks(){
        loadingDialog.show();
        TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("teacher_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        jsonObject.addProperty("school_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        jsonObject.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());

        Call<BookListResponse> call = apiService.getIssuedBooks(jsonObject);
        ApiCallHelper.enqueue(call, new Callback<BookListResponse>() {
            @Override
            public void onResponse(Call<BookListResponse> call, Response<BookListResponse> response) {
                BookListResponse resp = response.body();
                // A null body, as Retrofit gives for non-2xx replies, is handled as a failure: the
                // teacher gets the network alert and the loader is dismissed there.
                if (resp == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                if(resp.getStatus()){
                    // Each new ArrayList is its own copy of the response books, so the two lists
                    // can change independently.
                    filteredBooks = new ArrayList<>(resp.getBooks());
                    allBooks = new ArrayList<>(resp.getBooks());
                    // The adapter gets the fragment itself and the filteredBooks instance that
                    // filterBooks later mutates.
                    adapter = new LibraryAdapter(LibraryFragment.this, filteredBooks,new LibraryAdapter.LibraryListener() {
                    });
                    bookList.setAdapter(adapter);

                }else{
                    if (getActivity()!=null && !getActivity().isFinishing()){
                        SweetAlertDialog alert = new SweetAlertDialog(getActivity());
                        alert.setTitleText(getString(R.string.app_name));
                        alert.setContentText(resp.getMessage());
                        alert.setConfirmText("OK");
                        alert.show();
                    }
                }

                // Placed after both branches so the loader closes in either case.
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<BookListResponse> call, Throwable t) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                // getString and the dialog need an attached, running activity, which may be gone
                // by the time the call fails.
                if (getActivity()!=null && !getActivity().isFinishing()){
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

    // mode 0 always filters by title; any other mode lists everything for "all"
    public void filterBooks(String searchTitle,int mode){

        // Cleared rather than replaced, because the adapter was built over this exact list object;
        // a new list is made only if none exists yet.
        if(filteredBooks!=null){
            filteredBooks.clear();
        }else {
            filteredBooks = new ArrayList<>();
        }

        // Case-insensitive substring match: "phy" keeps "Physics" and "Biophysics". Empty text
        // keeps every book, since any title contains "". Needs allBooks to be set, which the text
        // listener checks before calling.
        if(mode==0){
            for (int i=0;i<allBooks.size();i++){
                    if (allBooks.get(i).getTitle().toLowerCase().contains(searchTitle.toLowerCase())) {
                        filteredBooks.add(allBooks.get(i));
                    }
            }
        }else{
            // "All" or "ALL" also lists every book; other text falls back to the same title match
            // as mode 0.
            if ((searchTitle.toLowerCase()).equals("all")){
                filteredBooks.addAll(allBooks);
            }else {
                for (int i=0;i<allBooks.size();i++){
                    if (allBooks.get(i).getTitle().toLowerCase().contains(searchTitle.toLowerCase())) {
                        filteredBooks.add(allBooks.get(i));
                    }
                }
            }

        }

        // With no adapter yet, one is built over the refilled list; otherwise only a refresh is
        // needed, since the list changed in place.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else {
            adapter = new LibraryAdapter(LibraryFragment.this, filteredBooks,new LibraryAdapter.LibraryListener() {
            });
            bookList.setAdapter(adapter);
        }
    }

    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.library_fragment, container, false);

       loadingDialog = new SweetAlertDialog(getActivity(),SweetAlertDialog.PROGRESS_TYPE);
       loadingDialog.setContentText("Loading");
       loadingDialog.setTitleText(getString(R.string.app_name));

       bookList = v.findViewById(R.id.libraryRecycler);
       searchInput = v.findViewById(R.id.searchText);
       bookTitle = v.findViewById(R.id.bookTitle);
       authorName = v.findViewById(R.id.bookAuthor);
       edition = v.findViewById(R.id.bookEdition);
       department = v.findViewById(R.id.bookDepertment);
       backButton = v.findViewById(R.id.backToList);
       detailLayout = v.findViewById(R.id.detailLay);

       // Only hides the detail panel; the list and the filter are left as they are.
       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               detailLayout.setVisibility(View.GONE);
           }
       });

       bookList.setLayoutManager(new LinearLayoutManager(getActivity()));
       bookList.setHasFixedSize(true);

        searchInput.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
                // Typing before the books load, or when the server returned none, filters nothing.
                if(allBooks!=null && allBooks.size()>0){
                    filterBooks(s.toString(),0);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Called last because it needs loadingDialog and bookList, which are set up above.
        loadBooks();

        return v;
    }
}
