/*
 * Shows one material entry for confirmation: a header of label and value pairs, a list of
 * attachments and an expandable list of groups, all filled in initData from values written in
 * code. The bottom bar offers return and confirm. Return opens a prompt dialog, and confirm starts
 * PlanSendActivity when isPlanSend is set or opens a prompt otherwise. Tapping an attachment maps
 * its URL to a file in a MyDownload folder. A file already there is opened at once; otherwise the
 * user is asked, and the file is downloaded on a worker thread and then opened.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.module.todo.bean.ConfirmChildItemBean;
import com.android.sun.intelligence.module.todo.bean.ConfirmItemBean;
import com.android.sun.intelligence.module.todo.view.AccessoryListView;
import com.android.sun.intelligence.module.todo.view.ConfirmRecyclerView;
import com.android.sun.intelligence.module.todo.view.ConfirmSampleExpandListView;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认物资信息
 */

public class ConfirmDealActivity extends CommonAfterLoginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private ConfirmRecyclerView confirmRv;
    private AccessoryListView accessoryRv;
    private FrameLayout haveConfirmedView;
    private ViewGroup confirmedBtnView;
    private TextView cancelBtn, confirmedBtn;
    private TextView confirmedState;
    private ConfirmSampleExpandListView expandListView;
    private LinearLayout attachmentView;
    private ViewGroup gridViewGroup;


    /**
     * Header labels and values are paired by index when passed to confirmRv.setList; both lists
     * get eleven entries, so each label has a value.
     */
    private List<String> nameList;
    private List<String> contentList;
    /**
     * Given to accessoryRv and also indexed by onItemClick with the tapped position, so both must
     * keep the same order.
     */
    private ArrayList<AccessoryBean> accessoryBeans;
    /**
     * Target of the latest attachment tap; the download thread opens this file after writing it.
     */
    private File file;

    /**
     * Decides what the confirm button does: PlanSendActivity when true, a prompt dialog when
     * false.
     */
    private boolean isPlanSend = true;  //是否是计划送检

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_mate);

        // initView must run first, since initData and initEvent use the views it finds and would
        // hit null otherwise.
        initView();
        initData();
        initEvent();
    }

    private void initEvent(){
        cancelBtn.setOnClickListener(this);
        confirmedBtn.setOnClickListener(this);
    }

    private void initData(){
        nameList = new ArrayList<>();
        contentList = new ArrayList<>();
        nameList.add("进场日期");
        nameList.add("材料名称");
        nameList.add("规格(品种)");
        nameList.add("生产单位");
        nameList.add("供应单位");
        nameList.add("计划使用部位");
        nameList.add("进场数量");
        nameList.add("质保书编号");
        nameList.add("合格证编号");
        nameList.add("出场检测报告编号");
        nameList.add("是否要见证送检");

        contentList.add("2017-04-06");
        contentList.add("钢筋");
        contentList.add("优质");
        contentList.add("惠州");
        contentList.add("他为爱国法");
        contentList.add("轴承");
        contentList.add("34");
        contentList.add("T2153453sdg");
        contentList.add("R24535sfdsgh");
        contentList.add("DCRT3645");
        contentList.add("是");

        confirmRv.setList(nameList, contentList);

        accessoryBeans = new ArrayList<>();
        accessoryBeans.add(new AccessoryBean("2354","证明单.jpg", "2341.kb", ".jpg", "etd23af1423424.jpg"));
        accessoryBeans.add(new AccessoryBean("2354","萨嘎达.jpg", "2341.kb", ".jpg", "et235af1423424.jpg"));
        accessoryBeans.add(new AccessoryBean("2354","说大概多少.jpg", "2341.kb", ".jpg", "e234af1423424.jpg"));
        accessoryBeans.add(new AccessoryBean("2354","似懂非懂是", "2341.kb", ".jpg", "797gaf1423424.jpg"));
        accessoryBeans.add(new AccessoryBean("2354","是个法国.txt", "2341.kb", ".txt", "etd3251423424.jpg"));

        accessoryBeans.add(new AccessoryBean("2354","证明单.jpg", "2341.kb", ".jpg", "e464567f1423424.jpg"));
        accessoryBeans.add(new AccessoryBean("2354","证明单.jpg", "2341.kb", ".jpg", "e464567f1423424.jpg"));

        accessoryRv.setData(accessoryBeans);

        //下拉列表的数据
        ArrayList<ConfirmItemBean> data = new ArrayList<>();
        // One child holding nine file names; the same childData list is handed to all four groups,
        // so each group shows that child and a change to it shows in every group.
        ArrayList<ConfirmChildItemBean> childData = new ArrayList<>();//child 的图片

        ArrayList<String> lists = new ArrayList<String>();
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        lists.add("sdgggd.jpg");
        childData.add(new ConfirmChildItemBean("中华英才网", lists));
        data.add(new ConfirmItemBean("钢筋", "爱德华", "优质",childData));
        data.add(new ConfirmItemBean("钢筋", "爱德华", "优质",childData));
        data.add(new ConfirmItemBean("钢筋", "爱德华", "优质",childData));
        data.add(new ConfirmItemBean("钢筋", "爱德华", "优质",childData));
        expandListView.setData(this, data);
        // Clearing the group indicator removes the default expand arrow of the expandable list.
        expandListView.setGroupIndicator(null);


        accessoryRv.setOnItemClickListener(this);
    }

    private void initView(){
        setTitle("确认材料");
        confirmRv = (ConfirmRecyclerView)findViewById(R.id.confirm_header_view);
        accessoryRv = (AccessoryListView)findViewById(R.id.accessory_list);

        haveConfirmedView = (FrameLayout)findViewById(R.id.have_confirmed);

        confirmedBtnView = (ViewGroup)findViewById(R.id.bottom_layout);
        cancelBtn = (TextView)findViewById(R.id.btn_cancel);
        confirmedBtn = (TextView)findViewById(R.id.btn_sure);

        confirmedState = (TextView)findViewById(R.id.have_been_state);

        expandListView = (ConfirmSampleExpandListView) findViewById(R.id.lv_list);
        gridViewGroup = (ViewGroup)findViewById(R.id.gridview_layout);
        attachmentView = (LinearLayout)findViewById(R.id.attachment_layout);
    }

    /**
     * Shows either the confirmed banner or the button bar, never both; the state text is set only
     * when the banner is shown.
     */
    private void setHaveConfirmedView(boolean isShowConfrimView, String state){
        haveConfirmedView.setVisibility(isShowConfrimView ? View.VISIBLE : View.GONE);
        confirmedBtnView.setVisibility(isShowConfrimView ? View.GONE : View.VISIBLE);

        if(isShowConfrimView){
            confirmedState.setText(state);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_cancel://退回
                showConfirmedDialog(view.getId(), "确定退回材料让分包修改吗?", "");
                break;
            case R.id.btn_sure://确认
                if(isPlanSend){//是否是计划送检
                    startActivity(new Intent(this,PlanSendActivity.class));


                }else{

                    showConfirmedDialog(view.getId(), "确定材料信息正确吗?", "确定后,请到pc端发起材料报审");
                }
                break;
        }
    }

    private void showConfirmedDialog(final int vId, String tip, String tip2){
        ButtonDialog dialog = DialogUtils.getButtonDialog(this,tip, tip2);
        dialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {

            }
        });

        // An empty second line, as the return button passes, hides the prompt area so only the
        // question is shown.
        if(TextUtils.isEmpty(tip2)) dialog.hidePromptContent();

        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes accessoryBeans directly, relying on the list view showing the same
        // list in the same order.
        AccessoryBean item = accessoryBeans.get(position);
        if(item == null) return;
        String urlStr = item.getAttURL();
        if(TextUtils.isEmpty(urlStr)) return;

        String filePath = null;
        // External storage is used when mounted, else the data directory; the path ends with a
        // slash so a file name can be appended directly.
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            filePath = android.os.Environment.getExternalStorageDirectory() + "/MyDownload/";
        }else {
            filePath = android.os.Environment.getDataDirectory() + "/MyDownload/";
        }

        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            // mkdir creates only the last folder level; if it fails, opening the output stream
            // later throws FileNotFoundException and the download reports that error.
            dirFile.mkdir();
        }
        final String finalUrlDownload = urlStr;
        // The local name is the URL text after the last slash, e.g. "files/a/report.jpg" gives
        // filePath + "report.jpg"; a URL without a slash keeps its whole text, since lastIndexOf
        // returns -1 and the substring starts at 0.
        final String finalNewFilename = filePath + urlStr.substring(urlStr.lastIndexOf("/") + 1);

        file = new File(finalNewFilename);
        // A file already at that path is opened without asking, so two URLs ending in the same
        // name share one local file.
        if(file.exists()){
            FileUtils.openFile(this, file);
        }else{
            final ButtonDialog doubleButtonDialog = DialogUtils.getButtonDialog(this, "提醒", "是否下载文件？");
            doubleButtonDialog.show();
            doubleButtonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    doubleButtonDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(View view) {
                    final Dialog progressDialog = DialogUtils.getProgressDialog(ConfirmDealActivity.this, getString(R.string.being_load),false,false);
                    progressDialog.show();

                    Thread downloadTask = new Thread() {
                        @Override
                        public void run() {
                            // Gives the worker thread a Looper, which Android needs for work such
                            // as creating a Toast from a thread other than the main one.
                            Looper.prepare();
                            OutputStream output = null;
                            InputStream is = null;
                            try {

                                /* 取得URL地址(这是文件在服务器上的路径) */
                                URL url = new URL(finalUrlDownload);

                                /* 取得URL */
                                URLConnection uc = url.openConnection();

                                /* 取得InputStream */
                                is = uc.getInputStream();

                                /* 准备OutputStream, 直接将下载资料放到手机存储上 */

                                int len = 0;
                                // Copies up to 1024 bytes per read. read returns how many bytes it
                                // filled, which can be fewer, and -1 at the end of the stream, so
                                // only len bytes are written each pass.
                                byte[] buffer = new byte[1024];

                                output = new FileOutputStream(finalNewFilename);

                                /* 将下载资料写到filename档案中 */
                                while ((len = (is.read(buffer))) != - 1) {
                                    output.write(buffer, 0, len);
                                }

                                // Streams are closed before the file is opened so all bytes are
                                // written out first; the finally block closes them again, which
                                // has no further effect on closed streams.
                                output.close();
                                is.close();

                                progressDialog.dismiss();
                                FileUtils.openFile(ConfirmDealActivity.this, file);

                            } catch (FileNotFoundException e) {
                                // Reached when the server answers that the resource is missing or
                                // the local file cannot be created.
                                ToastManager.showShort(ConfirmDealActivity.this, "文件不存在");
                            } catch (Exception err) {
                                // A part written before the failure would be opened next time as the whole file.
                                new File(finalNewFilename).delete();
                                ToastManager.showShort(ConfirmDealActivity.this, "文件下载失败");
                                err.printStackTrace();
                            } finally {
                                // The dialog is dismissed here as well so the error paths also
                                // close it.
                                if (progressDialog != null)  progressDialog.dismiss();
                                try {
                                    if (output != null) output.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (is != null) is.close();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // Quit first, so loop() runs what is already queued and returns, ending the thread.
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    };

                    // The download runs off the main thread, which Android requires for network
                    // access.
                    downloadTask.start();
                }
            });
        }
    }
}
