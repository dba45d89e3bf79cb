/*
 * Downloads the reference data used by the diary and quality and safety screens, and caches each
 * JSON response in Realm so those screens can read it locally. httpSaveDataToLocal is the only
 * public method that starts work. It reads the selected org's last-update date from SPAgreement.
 * Unless it is told to use the cache, it then starts a set of independent GET requests, and each
 * request skips itself when its Realm row already exists and the stored date is today. Every
 * success callback moves to the UI thread and inserts or updates one row, keyed by a string built
 * from the org or user id, holding the raw response text. Contacts go through AddressBookHttp and
 * the main-looper handler, and today's diaries for the user's company type are fetched last.
 */
package com.android.sun.intelligence.module.diary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.check.bean.ArrangementDetailLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;
import com.android.sun.intelligence.module.diary.bean.LotAreaLocalBean;
import com.android.sun.intelligence.module.diary.bean.MaterialUnitsLocalBean;
import com.android.sun.intelligence.module.diary.bean.SGDiaryBean;
import com.android.sun.intelligence.module.diary.bean.SecurityInitDataLocalBean;
import com.android.sun.intelligence.module.diary.bean.ShiKuaiLocalBean;
import com.android.sun.intelligence.module.diary.bean.orgManagedByJianLiLocalBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.util.Date;

import org.json.JSONObject;

/**
 * Describe:日志，质量安全管理页面网络接口内容保存到数据库中
 */
public class HttpSaveDataToLocalUtils {
    /**
     * Used for SPAgreement lookups and, cast to Activity, to move every Realm write onto the UI
     * thread, so it must be an Activity for any response to be stored.
     */
    private Context context;
    /**
     * The same Realm answers the existence checks on the calling thread and receives every write
     * inside a transaction run on the UI thread. The class never opens or closes it.
     */
    private Realm realm;

    /**
     * Receives the address-book replies that the handler gets, together with the Realm or
     * SPAgreement they are written into.
     */
    private AddressBookUtil addressBookUtil;
    /**
     * Built with the handler below, whose cases use this class's request codes. getContacts calls
     * it from a new thread.
     */
    private AddressBookHttp mAddressBookHttp;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message. Because it is a field initializer it already exists when the constructor passes it
     * to AddressBookHttp.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Main contact list reply: msg.arg1 carries the status and msg.obj the parsed
                // JSONObject.
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_LIST:
                    // Only a 200 status is stored. Any other code drops the reply without touching
                    // Realm or the timestamp.
                    if (msg.arg1 == 200) {
                        JSONObject object = (JSONObject) msg.obj;
                        // A manual begin and commit pair around getMainData, so everything it
                        // writes lands in one transaction. The commit is reached only if
                        // getMainData returns normally.
                        realm.beginTransaction();
                        addressBookUtil.getMainData(realm, object);
                        realm.commitTransaction();
                        // The epoch-millisecond time of this successful store goes under
                        // last_update_DB_data. It is separate from the per-org date string the
                        // fetchers below use.
                        long lastUpdataTime = System.currentTimeMillis();
                        SPAgreement.getInstance(context).putLong("last_update_DB_data", lastUpdataTime);
                    }
                    break;
                // Structure reply: there is no status check in this case, and msg.obj is turned to
                // text with toString, so it must be non-null.
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_STRUCTURE: {
                    String content = msg.obj.toString();
                    // The structure goes to SPAgreement rather than the Realm, so no transaction
                    // is opened here.
                    addressBookUtil.getMianStructure(SPAgreement.getInstance(context), content);
                }
                break;
            }
        }
    };
    /**
     * Today's date as yyyy-MM-dd. httpSaveDataToLocal sets it before any fetcher runs, and every
     * skip check compares it with lastUpDate.
     */
    private String currentDate;
    /**
     * The date read from SPAgreement at the start of the run. It is not refreshed when the
     * fetchers write today's date, so every fetcher in one run compares against the same value
     * read at the start.
     */
    private String lastUpDate;

    /**
     * Takes the caller's Realm. The caller must keep it open until the asynchronous callbacks have
     * stored their results.
     */
    public HttpSaveDataToLocalUtils(Context context, Realm realm) {
        this.realm = realm;
        this.context = context;

        // The false argument is passed through as given to AddressBookUtil.getInstance.
        this.addressBookUtil = AddressBookUtil.getInstance(context, false);
        // Passing the handler here connects AddressBookHttp's replies to handleMessage above.
        this.mAddressBookHttp = new AddressBookHttp(context, handler);
    }

    /**
     * Preference key for the last-update date: LAST_UPDATE_LOCAL_DATA followed by the selected org
     * id, so org 42 gives LAST_UPDATE_LOCAL_DATA42. Each fetcher writes today's date under it just
     * before sending its request.
     */
    private String dateSaveKey;

    public static final String LAST_UPDATE_LOCAL_DATA = "LAST_UPDATE_LOCAL_DATA";

    /**
     * isCache true skips every shared reference fetch but still runs the diary fetches.
     * dateSaveKey, lastUpDate and currentDate are set first because every fetcher reads them, and
     * a fetcher run before they are set would fail on currentDate.equals.
     */
    public void httpSaveDataToLocal(boolean isCache) {
        SPAgreement sp = SPAgreement.getInstance(context);
        dateSaveKey = LAST_UPDATE_LOCAL_DATA + sp.getCurSelectOrgId();
        // Read once here, before any fetcher overwrites it with today's date.
        lastUpDate = sp.getString(dateSaveKey);
        currentDate = DateTool.formatTimeInMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        // The fetchers are independent: each builds its own key and request, and none reads
        // another's stored result.
        if (!isCache) {
            //请求登录页面必修函接口
            getOrgAllList();
            // Apart from getContacts, every fetcher in this block follows the same pattern: build
            // the params and a cache key, skip if cached today, stamp the date, then request and
            // store the response on success.
            getUnitProjectFromServer();
            getAcceptTypeFromServer();
            getDataFromServer();
            getLotAreaFromServer();
            getMaterialUnitsFromServer();
            getQualityDataFromServer();
            getSafeDataFromServer();
            getQualityArrangeDataFromServer();
            getSafeArrangeDataFromServer();
            getQualityArrangeContnetFromServer();
            getContacts();
        }

        // Diaries are chosen by company type: JL users get JLDIARY and JLSAFEDIARY, and SG users
        // get SGDIARY and SGSAFEDIARY. A user who is neither gets none. These run even with
        // isCache true, and their skip check ignores the date stamp.
        if (PermissionManager.isUserCompanyTypeJL(context)) {
            // true selects the getDiaryDetail.do endpoint in getDiaryDetail.
            getDiaryDetail(true, "JLDIARY");
            getDiaryDetail(true, "JLSAFEDIARY");
        } else if (PermissionManager.isUserCompanyTypeSG(context)) {
            getDiaryDetail(true, "SGDIARY");
            getDiaryDetail(true, "SGSAFEDIARY");
        }
    }

    /**
     * Describe:监理单位项目获取
     */
    private void getUnitProjectFromServer() {
        // Fetches the project units of the selected org with type 1 and an empty projectUnitType.
        String url = Agreement.getImsInterf() + "projSet/getProjectUnit.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("projectUnitType", "");
        // Key is UnitProjectBean plus the org id, for example UnitProjectBean42. It lives in the
        // same orgManagedByJianLiLocalBean table that getOrgAllList uses, kept apart by its
        // prefix.
        final String localUnitBeanKey = "UnitProjectBean" + SPAgreement.getInstance(context).getCurSelectOrgId();
        // The fetch is skipped only when the row exists and the stored date is today. A missing
        // row forces a fetch even on the same day, and an older date refreshes an existing row.
        if (orgManagedByJianLiLocalBean.findBeanById(realm, localUnitBeanKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        // The date is stamped before the request goes out, not on success. After a failed request,
        // the next run on the same day still skips this fetch if a row from an earlier day exists.
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Guards only against a null context. A context that is not an Activity would
                // throw a ClassCastException on the cast below.
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The transaction runs on the UI thread. The row is looked up again inside
                        // it because the earlier check ran before the request, and the row may
                        // have been created since.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Reuse the row with this key, or create it with the key as its
                                // primary value. The stored JSON is then overwritten with the full
                                // response text.
                                orgManagedByJianLiLocalBean unitProjectBean = orgManagedByJianLiLocalBean.findBeanById(realm, localUnitBeanKey);
                                if (unitProjectBean == null) {
                                    unitProjectBean = realm.createObject(orgManagedByJianLiLocalBean.class, localUnitBeanKey);
                                }
                                unitProjectBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:可查询或者可管理的（判断条件：当前人可以看的组织）组织列表
     */
    private void getOrgAllList() {
        // Runs first in httpSaveDataToLocal. It asks for the orgs that this user and the selected
        // org can see, with findAll set to 1.
        String url = Agreement.getImsInterf() + "org/getJurisdictionOrgList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        params.addBodyParameter("findAll", "1");
        // Key is the class-name prefix plus the org id, for example orgManagedByJianLiLocalBean42.
        final String localOrgManagedByJianLiBeanKey = "orgManagedByJianLiLocalBean" + SPAgreement.getInstance(context).getCurSelectOrgId();
        if (orgManagedByJianLiLocalBean.findBeanById(realm, localOrgManagedByJianLiBeanKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Any exception raised while handing off the write, such as a ClassCastException
                // when context is not an Activity, is printed and dropped, so the callback returns
                // normally.
                try {
                    if (context == null) {
                        return;
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    orgManagedByJianLiLocalBean jianLiLocalBean = orgManagedByJianLiLocalBean.findBeanById(realm, localOrgManagedByJianLiBeanKey);
                                    if (jianLiLocalBean == null) {
                                        jianLiLocalBean = realm.createObject(orgManagedByJianLiLocalBean.class, localOrgManagedByJianLiBeanKey);
                                    }
                                    jianLiLocalBean.setContentJson(result.toString());
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);

    }


    /**
     * Describe:获取placename
     */
    private void getLotAreaFromServer() {
        // Sends both userId and orgId, but only the org id is in the key. Different users of the
        // same org on one device therefore share the row.
        String url = Agreement.getImsInterf() + "diary/getLotArea.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        // Key is LotAreaLocalBean plus the org id, for example LotAreaLocalBean42.
        final String localLotAreaLocalBeanKey = "LotAreaLocalBean" + SPAgreement.getInstance(context).getCurSelectOrgId();
        if (LotAreaLocalBean.findBeanById(realm, localLotAreaLocalBeanKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                LotAreaLocalBean lotAreaLocalBean = LotAreaLocalBean.findBeanById(realm, localLotAreaLocalBeanKey);
                                if (lotAreaLocalBean == null) {
                                    lotAreaLocalBean = realm.createObject(LotAreaLocalBean.class, localLotAreaLocalBeanKey);
                                }
                                lotAreaLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:安全初始化数据
     */
    private void getAcceptTypeFromServer() {
        // The request sends only userId, yet the key below uses the org id, so each org keeps its
        // own copy of the same user's response.
        String url = Agreement.getImsInterf() + "diary/getSecurityInitData.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
        // Key is SecurityInitDataLocalBean plus the org id, for example
        // SecurityInitDataLocalBean42.
        final String localSecurityInitDataLocalBeanKey = "SecurityInitDataLocalBean" + SPAgreement.getInstance(context).getCurSelectOrgId();
        if (SecurityInitDataLocalBean.findBeanById(realm, localSecurityInitDataLocalBeanKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                SecurityInitDataLocalBean securityInitDataLocalBean = SecurityInitDataLocalBean.findBeanById(realm, localSecurityInitDataLocalBeanKey);
                                if (securityInitDataLocalBean == null) {
                                    securityInitDataLocalBean = realm.createObject(SecurityInitDataLocalBean.class, localSecurityInitDataLocalBeanKey);
                                }
                                securityInitDataLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe: 实测实量初始化数据
     */
    private void getMaterialUnitsFromServer() {
        String url = Agreement.getImsInterf() + "diary/getMaterialUnits.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        // Key is MaterialUnitsLocalBean plus the org id, for example MaterialUnitsLocalBean42. The
        // userId that is also sent is not part of it.
        final String localMaterialUnitsLocalBeanKey = "MaterialUnitsLocalBean" + SPAgreement.getInstance(context).getCurSelectOrgId();
        if (MaterialUnitsLocalBean.findBeanById(realm, localMaterialUnitsLocalBeanKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                MaterialUnitsLocalBean materialUnitsLocalBean = MaterialUnitsLocalBean.findBeanById(realm, localMaterialUnitsLocalBeanKey);
                                if (materialUnitsLocalBean == null) {
                                    materialUnitsLocalBean = realm.createObject(MaterialUnitsLocalBean.class, localMaterialUnitsLocalBeanKey);
                                }
                                materialUnitsLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:实测实量选择工点
     */
    private void getDataFromServer() {
        // Sends userId with type 0. No org id goes into either the request or the key.
        String url = Agreement.getImsInterf() + "diary/getPieceInitData.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
        params.addBodyParameter("type", "0");
        // Keyed by user id, for example ShiKuaiItemBean7 for user 7, while the date it is checked
        // against is per org. Switching org on the same day can therefore refetch or skip this
        // data depending on that org's stamp.
        final String localShiKuaiItemBeanKey = "ShiKuaiItemBean" + SPAgreement.getInstance(context).getUserId();
        if (ShiKuaiLocalBean.findBeanById(realm, localShiKuaiItemBeanKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Rebuilds the key from the user id stored at response time, shadowing the
                        // outer key. If the stored user changed in between, the row is written
                        // under the new user's key.
                        final String localShiKuaiItemBeanKey = "ShiKuaiItemBean" + SPAgreement.getInstance(context).getUserId();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ShiKuaiLocalBean shiKuaiLocalBean = ShiKuaiLocalBean.findBeanById(realm, localShiKuaiItemBeanKey);
                                if (shiKuaiLocalBean == null) {
                                    shiKuaiLocalBean = realm.createObject(ShiKuaiLocalBean.class, localShiKuaiItemBeanKey);
                                }
                                shiKuaiLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:质量查询
     */
    private void getQualityDataFromServer() {
        // Quality check orgs for the selected org and cooperative project. needProjectUnit=1 is
        // sent.
        String url = Agreement.getImsInterf() + "check4Quality/getCheckImpOrg.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        params.addBodyParameter("needProjectUnit", "1");
        // cooProjectId is sent but is not part of the key, so changing the cooperative project on
        // the same day reuses the row.
        params.addBodyParameter("cooProjectId", SPAgreement.getInstance(context).getSelectCooProjectId());
        // The key joins the full URL, the org id and the word quality. A different base address
        // from Agreement therefore gives a new key. The same ArrangementDetailLocalBean table also
        // holds the safe and arrangement rows, each with its own suffix.
        final String localStateKey = url + SPAgreement.getInstance(context).getCurSelectOrgId() + "quality";
        if (ArrangementDetailLocalBean.findBeanById(realm, localStateKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean arrangementDetailLocalBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (arrangementDetailLocalBean == null) {
                                    arrangementDetailLocalBean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                }
                                arrangementDetailLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:安全查询
     */
    private void getSafeDataFromServer() {
        // Same request shape as the quality fetch, but under check4Security and without
        // cooProjectId.
        String url = Agreement.getImsInterf() + "check4Security/getCheckImpOrg.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        params.addBodyParameter("needProjectUnit", "1");
        // Suffix safe, for example the URL followed by 42safe for org 42.
        final String localStateKey = url + SPAgreement.getInstance(context).getCurSelectOrgId() + "safe";
        if (ArrangementDetailLocalBean.findBeanById(realm, localStateKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean arrangementDetailLocalBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (arrangementDetailLocalBean == null) {
                                    arrangementDetailLocalBean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                }
                                arrangementDetailLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:质量安排
     */
    private void getQualityArrangeDataFromServer() {
        // Shares its URL with getSafeArrangeDataFromServer. Only excludeType and the key suffix,
        // quality4YJKDd here and safe4KDd there, keep the two apart.
        String url = Agreement.getImsInterf() + "org/getOrgListCanManageByOrgId.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        params.addBodyParameter("requireType", "4");
        params.addBodyParameter("excludeType", "YJKDd");
        // Without the distinct suffix, both arrangement fetches would overwrite one row.
        final String localStateKey = url + SPAgreement.getInstance(context).getCurSelectOrgId() + "quality4YJKDd";
        if (ArrangementDetailLocalBean.findBeanById(realm, localStateKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean arrangementDetailLocalBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (arrangementDetailLocalBean == null) {
                                    arrangementDetailLocalBean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                }
                                arrangementDetailLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:安全安排
     */
    private void getSafeArrangeDataFromServer() {
        String url = Agreement.getImsInterf() + "org/getOrgListCanManageByOrgId.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
        params.addBodyParameter("requireType", "4");
        params.addBodyParameter("excludeType", "KDd");
        // needCheckConten=1 is sent only in this variant.
        params.addBodyParameter("needCheckConten", "1");
        // Suffix safe4KDd, for example the URL followed by 42safe4KDd for org 42.
        final String localStateKey = url + SPAgreement.getInstance(context).getCurSelectOrgId() + "safe4KDd";
        if (ArrangementDetailLocalBean.findBeanById(realm, localStateKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean arrangementDetailLocalBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (arrangementDetailLocalBean == null) {
                                    arrangementDetailLocalBean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                }
                                arrangementDetailLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    //=====================================有待商榷===========================================

    /**
     * Describe:质量安排
     */
    private void getQualityArrangeContnetFromServer() {
        // Fetches the project settings of the selected cooperative project with type 1.
        String url = Agreement.getImsInterf() + "projSet/getProjectSetment.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cooProjectId", SPAgreement.getInstance(context).getSelectCooProjectId());
        params.addBodyParameter("type", String.valueOf(1));
        // orgId is sent empty, so the org id affects only the cache key and not the request.
        params.addBodyParameter("orgId", "");
        // Built from the literal path rather than the full URL. Concatenating the null literal
        // inserts the four letters null, so org 42 and cooperative project 7 give
        // projSet/getProjectSetment.do42null7.
        final String localStateKey = "projSet/getProjectSetment.do" + SPAgreement.getInstance(context).getCurSelectOrgId() + null + SPAgreement.getInstance(context).getSelectCooProjectId();
        if (ArrangementDetailLocalBean.findBeanById(realm, localStateKey) != null) {
            if (currentDate.equals(lastUpDate)) {
                //说明上次已经插入过类容了
                return;
            }
        }
        SPAgreement.getInstance(context).putString(dateSaveKey, currentDate);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (context == null) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean arrangementDetailLocalBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (arrangementDetailLocalBean == null) {
                                    arrangementDetailLocalBean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                }
                                arrangementDetailLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * Describe:获取人员名单
     */
    private void getContacts() {
        // Any ContactDetailBean row at all counts as having contacts, with no date check. Once one
        // exists, this method never refetches.
        ContactDetailBean contactDetailBean = realm.where(ContactDetailBean.class)
                .findFirst();
        if (contactDetailBean == null) {
            // The two calls run on a new thread, structure first and then main data. The storing
            // happens in the handler's matching cases, not here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mAddressBookHttp.httpGetMainStructure();
                    mAddressBookHttp.httpGetMainData();
                }
            }).start();
        }
    }

    /**
     * Fetches one diary type for today and the selected org. isDetail chooses between the two
     * endpoints, and both callers pass true. The result is stored as a DiaryLocalBean.
     */
    private void getDiaryDetail(boolean isDetail, final String diaryType) {
        final SPAgreement sp = SPAgreement.getInstance(context);
        // Overwrites the selected diary date in SPAgreement with today as a side effect. The key
        // and the date parameter below read it back.
        sp.saveCurSelectDiaryDate(DateTool.getTime(new Date(), "yyyy-MM-dd"));
        final String requestOrgId = sp.getCurSelectOrgId();
        // Key is org id, date and type joined by underscores, for example 42_ then today's
        // yyyy-MM-dd then _SGDIARY. Because the date is in the key, each new day gives a new key.
        final String localSaveKey = requestOrgId + "_" + sp.getCurSelectDiaryDate() + "_" + diaryType;
        RequestParams params = new RequestParams();
        String url;
        if (isDetail) {
            url = Agreement.getImsInterf() + "diary/getDiaryDetail.do";
        } else {
            url = Agreement.getImsInterf() + "diary/getDailyRecordDetail.do";
        }
        // An existing row for this org, day and type stops the fetch, so each type is downloaded
        // at most once per day. The date stamp is neither read nor written here.
        if (DiaryLocalBean.findBeanById(realm, localSaveKey) != null) {
            return;
        }
        params.addBodyParameter("id", "");
        params.addBodyParameter("userId", sp.getUserId());
        params.addBodyParameter("orgId", sp.getCurSelectOrgId());
        params.addBodyParameter("date", sp.getCurSelectDiaryDate());
        params.addBodyParameter("diaryType", diaryType);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsed before the transaction, so the transaction body only assigns
                        // fields. getId supplies the diary id stored alongside the raw JSON.
                        final SGDiaryBean mSGDiaryBean = JSONUtils.parseObject(result.toString(), SGDiaryBean.class);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                DiaryLocalBean mDiaryLocalBean = DiaryLocalBean.findBeanById(realm, localSaveKey);
                                if (mDiaryLocalBean == null) {
                                    mDiaryLocalBean = realm.createObject(DiaryLocalBean.class, localSaveKey);
                                }
                                mDiaryLocalBean.setContentJson(result.toString());
                                // Every store resets state to 0 and localDiary to false, including
                                // when an existing row is overwritten.
                                mDiaryLocalBean.setState("0");
                                mDiaryLocalBean.setDiaryType(diaryType);
                                mDiaryLocalBean.setDiaryId(mSGDiaryBean.getId());
                                mDiaryLocalBean.setLocalDiary(false);
                                // The org id is the one selected at request time, the same one
                                // localSaveKey used.
                                mDiaryLocalBean.setOrgId(requestOrgId);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0, true);
    }
}
