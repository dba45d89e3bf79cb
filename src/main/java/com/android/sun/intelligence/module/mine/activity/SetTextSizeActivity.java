/*
 * Lets the user pick one of five text sizes and previews it on two sample text views. On create it
 * reads the stored size from SPAgreement, opens a Realm to find the user's avatar, then replays
 * the stored choice through the same click handlers the buttons use. Each handler sets the preview
 * size in sp, writes it back to SPAgreement at once and shows only the matching check image, so
 * there is no separate save step. The Realm opened in onCreate is closed in onDestroy.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.mine.bean.MineInfoBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.UserInfoUtils;

import io.realm.Realm;

public class SetTextSizeActivity extends CommonAfterLoginActivity {

    /**
     * Module Realm held from onCreate to onDestroy; it is only used for the avatar lookup.
     */
    private Realm realm;
    /**
     * Text size in sp, read once in onCreate; 13, 14, 15, 16, 17 and 19 map to an option, other
     * values select nothing.
     */
    private int saveSelectSize;
    /**
     * Check-mark images, one per option; after any handler runs, exactly one of them is visible.
     */
    private ImageView systemSize, standardSize, smallSize, bigSize, maxBigSize;
    private SPAgreement spAgreement;
    private TextView example1, example2;
    private CircleImageView myHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_text_size);
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        saveSelectSize = spAgreement.getSelectTextSize();
        // initView reads spAgreement and realm through setHeaderImage, so both must be set first.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }

    private void initView(){
        setTitle("字体大小");
        example1 = (TextView) findViewById(R.id.mine_set_textsize_example);
        example2 = (TextView) findViewById(R.id.mine_set_textsize_example_1);
        systemSize = (ImageView) findViewById(R.id.select_system);
        standardSize = (ImageView) findViewById(R.id.select_standard);
        smallSize = (ImageView) findViewById(R.id.select_small);
        bigSize = (ImageView) findViewById(R.id.select_big);
        maxBigSize = (ImageView) findViewById(R.id.select_max_big);
        myHeader= (CircleImageView) findViewById(R.id.origanizaiton_headIcon);
        setHeaderImage();
        // Runs after every findViewById call, because the handlers it triggers touch the example
        // views and the check images.
        setSaveSize();
    }

    private void setHeaderImage(){
        // Looks up the cached profile by the stored user name. If there is none, it falls back to
        // the head URL that UserInfoUtils keeps under the login account, where the literal string
        // "null" also counts as absent.
        MineInfoBean mineInfoBean = realm.where(MineInfoBean.class).equalTo("userName",spAgreement.getUserName()).findFirst();
        if (mineInfoBean != null){
            String headPath = mineInfoBean.getHeadUrl();
            if (!TextUtils.isEmpty(headPath) && myHeader != null){
                BitmapCreator.with(this).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(headPath).fit().centerCrop().into(myHeader);
            }
        } else {
            String headPath = new UserInfoUtils(this).getHeadUrl(spAgreement.getLoginAccount());
            if (!TextUtils.isEmpty(headPath) && !headPath.equals("null")){
                BitmapCreator.with(this).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(headPath).fit().centerCrop().into(myHeader);
            }
        }
    }

    private void setSaveSize() {
        // Negative values, and any value not listed, keep the layout's default sizes and show no
        // mark.
        if (saveSelectSize >= 0){
            switch (saveSelectSize){
                case 13:
                    clickSelectSmall(null);
                    break;
                case 14:
                    clickSelectSystem(null);
                    break;
                case 15:
                    clickSelectStandard(null);
                    break;
                // A stored 16 also selects the system option, whose handler saves 14, so after one
                // visit the stored value is 14.
                case 16:
                    clickSelectSystem(null);
                    break;
                case 17:
                    clickSelectBig(null);
                    break;
                case 19:
                    clickSelectMaxBig(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handlers take a View but setSaveSize also calls them with null, so they must not use it.
     * Each pairs a size with its image: small 13, system 14, standard 15, big 17, max big 19.
     */
    public void clickSelectSystem(View view){
        setExampleSize(14);
        setSelectImgVisible(systemSize);
    }
    public void clickSelectSmall(View view){
        setExampleSize(13);
        setSelectImgVisible(smallSize);
    }
    public void clickSelectStandard(View view){
        setExampleSize(15);
        setSelectImgVisible(standardSize);
    }
    public void clickSelectBig(View view){
        setExampleSize(17);
        setSelectImgVisible(bigSize);
    }
    public void clickSelectMaxBig(View view){
        setExampleSize(19);
        setSelectImgVisible(maxBigSize);
    }

    /**
     * Applies the size in sp to both samples and persists it at once, so backing out keeps the
     * last tap.
     */
    private void setExampleSize(int size){
        example1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        example2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        spAgreement.saveSelectTextSize(size);
    }

    /**
     * Hides all five marks, then shows the one whose id matches; an image with any other id leaves
     * none visible.
     */
    private void setSelectImgVisible(ImageView imageView){
        systemSize.setVisibility(View.GONE);
        standardSize.setVisibility(View.GONE);
        smallSize.setVisibility(View.GONE);
        bigSize.setVisibility(View.GONE);
        maxBigSize.setVisibility(View.GONE);
        switch (imageView.getId()){
            case R.id.select_system:
                systemSize.setVisibility(View.VISIBLE);
                break;
            case R.id.select_standard:
                standardSize.setVisibility(View.VISIBLE);
                break;
            case R.id.select_small:
                smallSize.setVisibility(View.VISIBLE);
                break;
            case R.id.select_big:
                bigSize.setVisibility(View.VISIBLE);
                break;
            case R.id.select_max_big:
                maxBigSize.setVisibility(View.VISIBLE);
                break;
        }
    }
}
