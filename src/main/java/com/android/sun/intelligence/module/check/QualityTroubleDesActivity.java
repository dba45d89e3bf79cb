/*
 * Lets the user type or pick a hazard description, with matching entries suggested from the server
 * while typing, and returns the choice to the caller. enterActivity starts it for a result with
 * the segment item id and any previous text. onCreate prefills the field; after that each text
 * change or tap on the field calls getQualityProblem, which posts the keyword and item id and
 * shows the returned matches in a ListPopupWindow under the field. Picking a match stores it in
 * selectBean and writes its name into the field. The confirm menu action returns either that bean
 * or a new one holding only the typed text.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.bean.QualityProblemBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

public class QualityTroubleDesActivity extends CommonAfterLoginActivity implements TextWatcher {


    /**
     * Result extra key under which a QualityProblemBean is returned with RESULT_OK.
     */
    public static final String RESULT_PROBLEM_BEAN = "RESULT_PROBLEM_BEAN";
    private static final String EXTRA_OLD_CONTENT = "EXTRA_OLD_CONTENT";

    private EditText inputACTV;
    private ListPopupWindow listPopupWindow;
    /**
     * Last suggestion picked from the popup, null until one is picked; its name is compared with
     * the field text both to suppress repeat queries and to decide what gets returned.
     */
    private QualityProblemBean selectBean;


    /**
     * The item id is stored under a literal key that getQualityProblem reads back, so the two
     * strings must stay identical.
     */
    public static void enterActivity(BaseActivity activity, String segmentItemId, String problem, int requestCode) {
        Intent intent = new Intent(activity, QualityTroubleDesActivity.class);
        intent.putExtra("EXTRA_DEDUCT_MARKS_ITEM_ID", segmentItemId);
        intent.putExtra(EXTRA_OLD_CONTENT, problem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_trouble_des_layout);
        setTitle("隐患说明");
        inputACTV = (EditText) findViewById(R.id.activity_quality_des_inputACTV);
        if (inputACTV == null) {
            return;
        }
        String problem = getIntent().getStringExtra(EXTRA_OLD_CONTENT);

        // The text is set before the watcher is attached, so the prefilled value does not trigger
        // a suggestion request.
        inputACTV.setText(problem);
        if (!TextUtils.isEmpty(problem)) {
            // Puts the cursor after the prefilled text; the check skips null or empty text, where
            // calling length would fail or gain nothing.
            inputACTV.setSelection(problem.length());
        }
        inputACTV.addTextChangedListener(this);
        // A tap re-runs the query on the current text, so the popup can be brought back after
        // being dismissed without editing anything.
        inputACTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQualityProblem(((EditText) v).getText().toString());
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.determine).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Empty text shows a toast and keeps the screen open.
        String content = inputACTV.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showShortToast("输入内容不能为空");
            return true;
        }
        // If nothing was picked, or the text was edited after picking, a fresh bean carrying only
        // the typed name is returned. Example: picking "crack" and then typing "crack wide"
        // returns a new bean named "crack wide" instead of the picked one.
        if (selectBean == null || !content.equals(selectBean.getName())) {
            selectBean = new QualityProblemBean();
            selectBean.setName(content);
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_PROBLEM_BEAN, selectBean);
        setResult(RESULT_OK, intent);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built on the first non-empty result and then reused; its height comes from the sun_200
     * dimension and it drops down from the input field.
     */
    private ListPopupWindow getListPopupWindow() {
        ListPopupWindow listPopup = new ListPopupWindow(this);
        listPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.sun_200));
        listPopup.setOnItemClickListener(onItemClickListener);
        listPopup.setAnchorView(inputACTV);
        return listPopup;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the bean from the adapter currently set on the popup, which is the list the
            // user just clicked.
            selectBean = ((ListAdapter) listPopupWindow.getListView().getAdapter()).getItem(position);
            listPopupWindow.dismiss();
            // This setText fires onTextChanged, but getQualityProblem then finds the keyword equal
            // to selectBean's name and sends no request, so picking does not reopen the popup.
            inputACTV.setText(selectBean.getName());
            inputACTV.setSelection(selectBean.getName().length());
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change sends one request with the whole current text.
        getQualityProblem(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns early for empty text and for text equal to the picked suggestion's name.
     */
    private void getQualityProblem(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (selectBean != null && keyword.equals(selectBean.getName())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", keyword);
        params.addBodyParameter("segmentItemId", getIntent().getStringExtra("EXTRA_DEDUCT_MARKS_ITEM_ID"));
        HttpManager.httpPost(Agreement.getImsInterf() + "check4QualityDtl/queryQualityProblem.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                final List<QualityProblemBean> list = JSONUtils.parseArray(JSONUtils.getDataListString(result), QualityProblemBean.class);
                // An empty result leaves the popup as it was, neither refreshed nor hidden.
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                // The popup is a view, so creating and showing it is done on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listPopupWindow == null) {
                            listPopupWindow = getListPopupWindow();
                        }
                        // Each response replaces the adapter with a new one rather than updating
                        // the old list.
                        listPopupWindow.setAdapter(new ListAdapter(list));
                        listPopupWindow.show();
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {

            }
        });
    }

    /**
     * Adapter for the suggestion popup; each row is a single TextView showing a bean's name.
     */
    private class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<QualityProblemBean> list;

        public List<QualityProblemBean> getList() {
            return list;
        }

        public void setList(List<QualityProblemBean> list) {
            this.list = list;
        }

        ListAdapter(List<QualityProblemBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(QualityTroubleDesActivity.this);
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public QualityProblemBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                // The root of the row layout must be a TextView, because both fresh and recycled
                // rows are cast to one.
                tv = (TextView) inflater.inflate(R.layout.item_quality_problem_layout, parent, false);
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(getItem(position).getName());
            return tv;
        }
    }
}
