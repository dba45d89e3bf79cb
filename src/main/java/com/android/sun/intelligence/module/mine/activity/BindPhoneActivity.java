/*
 * Shows the logged-in account as a masked phone number and opens ChangePhoneActivity when the
 * button is tapped. The masked text is rebuilt from the account stored in SPAgreement in both
 * onCreate and onResume, so when the user comes back from the change screen the label shows
 * whatever account is stored at that point.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.LargeButton;
import com.android.sun.intelligence.utils.SPAgreement;

public class BindPhoneActivity extends CommonAfterLoginActivity {

    private SPAgreement spAgreement;
    private TextView textView;
    private LargeButton changePhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        setTitle("更换手机号");
        spAgreement = SPAgreement.getInstance(this);
        textView = (TextView) findViewById(R.id.mine_bind_phone);
        changePhoneTv = (LargeButton) findViewById(R.id.id_ChangedPhone);
        changePhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickChangedPhone(view);
            }
        });
        setPhone();
    }

    /**
     * Keeps the first three and the last four characters of the stored account and puts four
     * asterisks between them, so "13812345678" becomes "138****5678". A null or empty account
     * leaves the label's current text as it is.
     */
    private void setPhone() {
        String loginAccount = spAgreement.getLoginAccount();
        if (loginAccount == null)
            return;
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(loginAccount)) {
            stringBuffer = stringBuffer.append(loginAccount.substring(0, 3)).append("****").append(loginAccount.substring(loginAccount.length() - 4, loginAccount.length()));
            textView.setText(stringBuffer.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setPhone();
    }

    /**
     * Public and takes a View so it can also serve as a layout click handler; here it is called
     * from the button listener set in onCreate.
     */
    public void clickChangedPhone(View view) {
        Intent intent = new Intent(this, ChangePhoneActivity.class);
        startActivity(intent);
    }
}
