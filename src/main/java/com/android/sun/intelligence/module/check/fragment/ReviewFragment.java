/*
 * Loads the list of records waiting for review, asking the server with the "recheck" type when
 * online. When offline it reads a stored copy from Realm instead, keyed by org id, user id, type
 * tag, the current filters and "recheck".
 */
package com.android.sun.intelligence.module.check.fragment;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.RectifyTrackingLocalBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待复查Fragment
 */
public class ReviewFragment extends BaseRectifyTrackingFragment {

    @Override
    public void reloadData(boolean needLoadMore) {
        if (HttpUtils.isConnect(attachContext)) {
            showProgressDialog(R.string.being_load);
            loadData(troubleGrade, recordState, recordOrder, checkForm, "recheck", troubleRV.getPageNum(), needLoadMore);
        } else {
            // Ending in "recheck" keeps this cache apart from the rectify list's "reply" entries
            // that share the same filters.
            localStateKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() + CheckAgreement.getInstance().getTypeTag() +
                    troubleGrade + recordState + recordOrder + checkForm + "recheck";
            RectifyTrackingLocalBean localBean
                    = RectifyTrackingLocalBean.findBeanById(realm, localStateKey);
            if (localBean != null) {
                try {
                    setData(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no stored copy for these filters, the list is cleared rather than left
                // showing earlier results.
                troubleRV.setList(null);
            }
        }
    }
}
