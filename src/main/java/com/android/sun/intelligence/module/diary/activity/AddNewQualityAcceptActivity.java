/*
 * Creates or edits one quality acceptance entry of a diary, in one of two kinds: inspection lot
 * (ACCEPT_TYPE_CHECK_BATCH) or unit (ACCEPT_TYPE_UNIT). initParam reads the launch extras and
 * switches to edit mode when a bean is passed, then initView fills the form from that bean. Clicks
 * open part and state pickers, and onActivityResult stores what they return in the shared fields
 * mQualityAcceptBean, changeName, branchAndItem, stateDes and reformName. submit builds the bean
 * and returnedList from those fields. When online it uploads images and then saves or edits the
 * diary JSON in uploadImageSuccess; when offline it returns the result to the caller directly.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.bean.PartsBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddNewQualityAcceptActivity extends AddNewBaseActivity
    implements View.OnClickListener {

  //  质量验收的两种类型：
  public static final int ACCEPT_TYPE_CHECK_BATCH = 1000; // 验收
  /**
   * The two accept type values double as the request codes under which part picker results arrive
   * in onActivityResult.
   */
  public static final int ACCEPT_TYPE_UNIT = 1001;
  public static final String EXTRA_ACCEPT_TYPE = "EXTRA_ACCEPT_TYPE";

  /**
   * Must differ from 1000 and 1001, because all three codes share one switch in onActivityResult.
   */
  private static final int REQUEST_CHECK_STATE = 1002;

  private int acceptType = ACCEPT_TYPE_CHECK_BATCH;
  private QualityAcceptResultBean mQualityAcceptBean;

  private EditText mTvAcceptPosition, mTvAcceptState;
  private RelativeLayout mLlAcceptPosition, mLlAcceptState, mLlReformName;
  private EditText mEtReformName;

  /**
   * Shown in the position field; in unit mode it starts with the project unit name, and the rest
   * is cut off into branchAndItem.
   */
  private String changeName; // 部位 用于展示
  private String branchAndItem; // 部位用分部分项名称 去获取相关数据
  private String moduleKey;

  /**
   * Entries handed back to the caller and, through getDiaryModuleBeanList, to the base class; the
   * form's own bean is always added last.
   */
  private ArrayList<QualityAcceptResultBean> returnedList = new ArrayList<>();
  /**
   * Both are set by the lot state picker or by the edited bean, and feed the state label and the
   * saved bean in lot mode.
   */
  private String stateDes = "";
  private String reformName = "";

  /**
   * Edit entry point: passing a bean makes initParam switch to edit mode, and the module key is
   * fixed rather than taken from the caller.
   */
  public static void start(
      Activity activity,
      QualityAcceptResultBean bean,
      int acceptType,
      int listItemPosition,
      int requestCode) {
    Intent intent = new Intent(activity, AddNewQualityAcceptActivity.class);
    intent.putExtra("EXTRA_DATA_BEAN", bean);
    intent.putExtra(EXTRA_ACCEPT_TYPE, acceptType);
    intent.putExtra("EXTRA_MODULE_KEY", "QUALITYACCEPT");
    intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Create entry point: no bean is passed, so the activity opens in new mode.
   */
  public static void start(Activity activity, String moduleKey, int acceptType, int requestCode) {
    Intent intent = new Intent(activity, AddNewQualityAcceptActivity.class);
    intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
    intent.putExtra(EXTRA_ACCEPT_TYPE, acceptType);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before initView, which reads isEditType and mQualityAcceptBean to choose the title
    // and prefill the form.
    initParam();
    setContentView(R.layout.activity_add_new_quality_accept);
    // The system-collected content option is enabled only when a network connection is present at
    // creation.
    if (HttpUtils.isConnect(this)) enableShowSystemCollectionContent();
    enableShowSgOrgNameSelect();
    initView();
  }

  private void initParam() {
    mQualityAcceptBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
    acceptType = getIntent().getIntExtra(EXTRA_ACCEPT_TYPE, ACCEPT_TYPE_CHECK_BATCH);
    moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
    if (mQualityAcceptBean != null) {
      isEditType = true;
      curEditedModuleDiaryId = mQualityAcceptBean.getId();
    }
  }

  private void initView() {
    // JL diaries use a title that also names parallel inspection; the others use the plain quality
    // acceptance title.
    if (DiaryConstant.isDiaryTypeJL(this)) {
      if (isEditType) {
        setTitle("编辑质量验收/平行检验");
      } else {
        setTitle("新增质量验收/平行检验");
      }
    } else {
      if (isEditType) {
        setTitle("编辑质量验收");
      } else {
        setTitle("新增质量验收");
      }
    }

    mLlAcceptPosition = findViewById(R.id.ll_accept_position);
    mLlAcceptPosition.setOnClickListener(this);
    mTvAcceptPosition = findViewById(R.id.tv_accept_position);
    mTvAcceptPosition.setOnClickListener(this);
    mLlAcceptState = findViewById(R.id.ll_accept_state);
    mLlAcceptState.setOnClickListener(this);
    mTvAcceptState = findViewById(R.id.tv_accept_state);
    mTvAcceptState.setOnClickListener(this);
    mEtReformName = findViewById(R.id.et_reform_name);
    mLlReformName = findViewById(R.id.ll_reform_name);

    // JL diaries replace the state picker with a free-text reform name field; other diaries show
    // the picker instead.
    if (DiaryConstant.isDiaryTypeJL(this)) {
      mLlAcceptState.setVisibility(View.GONE);
      mLlReformName.setVisibility(View.VISIBLE);
    } else {
      mLlAcceptState.setVisibility(View.VISIBLE);
      mLlReformName.setVisibility(View.GONE);
    }

    if (isEditType) {
      // An enter value of "1" on the edited bean clears the custom enter switch; any other value
      // leaves the switch as the base set it.
      if ("1".equals(mQualityAcceptBean.getEnter())) {
        mCustomEnterSwitch.setChecked(false);
      }
      if ("1".equals(mQualityAcceptBean.getWriteType())) {
        mFreeInputSwitch.setChecked(true);
        switchInputType(true);
        mCommonInputEdt.setText(mQualityAcceptBean.getContent());
        // Places the cursor after the existing text, or at 0 when the content is empty.
        mCommonInputEdt.setSelection(
            TextUtils.isEmpty(mQualityAcceptBean.getContent())
                ? 0
                : mQualityAcceptBean.getContent().length());
      } else {
        mFreeInputSwitch.setChecked(false);
        switchInputType(false);

        changeName = mQualityAcceptBean.getChangeName();
        mTvAcceptPosition.setText(changeName);

        // JL diaries have no state picker, so the state is reset to CHOOSE instead of taken from
        // the bean.
        if (DiaryConstant.isDiaryTypeJL(this)) {
          setCheckState("CHOOSE");
        } else {
          setCheckState(mQualityAcceptBean.getState());
        }
        if (acceptType == ACCEPT_TYPE_CHECK_BATCH) {
          stateDes = mQualityAcceptBean.getStateDes();
          reformName = mQualityAcceptBean.getReformName();
          // Lot mode shows the description and reform name joined by a space, for example "A" and
          // "B" give "A B".
          mTvAcceptState.setText(
              mQualityAcceptBean.getStateDes() + " " + mQualityAcceptBean.getReformName());
          mEtReformName.setText(mQualityAcceptBean.getReformName());
          mEtReformName.setSelection(
              TextUtils.isEmpty(mQualityAcceptBean.getReformName())
                  ? 0
                  : mQualityAcceptBean.getReformName().length());
        } else {
          mTvAcceptState.setText(mQualityAcceptBean.getStateDes());
          // Strips the project unit prefix to get the branch and item part, for example changeName
          // "U1-B2" with unit "U1" gives "-B2", which the unit part picker receives.
          if (!TextUtils.isEmpty(changeName)
              && changeName.contains(mQualityAcceptBean.getProjectUnit())) {
            branchAndItem = changeName.substring(mQualityAcceptBean.getProjectUnit().length());
          }
        }

        // JL diaries restore both contractor selections so that submit writes them back unchanged
        // unless the user picks again.
        if (DiaryConstant.isDiaryTypeJL(this)) {
          curSelectedSgEntName.setId(mQualityAcceptBean.getSgzId());
          curSelectedSgEntName.setValue(mQualityAcceptBean.getSgzEntName());
          curSelectedSgSubEntName.setId(mQualityAcceptBean.getSgfId());
          curSelectedSgSubEntName.setValue(mQualityAcceptBean.getSgfEntName());
          mTvEntName.setText(mQualityAcceptBean.getSgzEntName());
          mTvSubEntName.setText(mQualityAcceptBean.getSgfEntName());
        }
      }
      setAlreadyExistImageList(mQualityAcceptBean.getAttsList());
    } else {
      // New entries start in free input mode.
      mFreeInputSwitch.setChecked(true);
      switchInputType(true);
    }
  }

  /**
   * The part choice depends on the general contractor, so choosing one clears the sub contractor
   * and every position field, including those on an already returned bean.
   */
  @Override
  public void onSgEntNameSelected() {
    super.onSgEntNameSelected();
    mTvSubEntName.setText("");
    curSelectedSgSubEntName = new KeyValueBean();
    if (mQualityAcceptBean != null) {
      mQualityAcceptBean.setProjectUnitId("");
      mQualityAcceptBean.setProjectUnit("");
      mQualityAcceptBean.setParts(new ArrayList<>());
      mQualityAcceptBean.setName("");
    }
    changeName = "";
    mTvAcceptPosition.setText("");
    branchAndItem = "";
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.ll_accept_position:
      case R.id.tv_accept_position:
        if (DiaryConstant.isDiaryTypeJL(this)) {
          String entName = mTvEntName.getText().toString().trim();
          // clickTips is the placeholder text of the contractor field; if it is still shown, no
          // general contractor has been picked.
          if (clickTips.equals(entName)) {
            Toast.makeText(this, "请选择总包单位", Toast.LENGTH_SHORT).show();
            return;
          }
          if (curSelectedSgEntName == null || TextUtils.isEmpty(curSelectedSgEntName.getId())) {
            Toast.makeText(this, "请选择总包单位", Toast.LENGTH_SHORT).show();
            return;
          }
        }
        // Each accept type opens its own part picker; the unit picker also gets branchAndItem to
        // preselect the current part.
        if (acceptType == ACCEPT_TYPE_CHECK_BATCH) {
          AddNewQualityAcceptLotPartActivity.start(
              this, mQualityAcceptBean, curSelectedSgEntName.getId(), acceptType);
        } else if (acceptType == ACCEPT_TYPE_UNIT) {
          AddNewQualityAcceptItemPartActivity.start(
              this, mQualityAcceptBean, branchAndItem, curSelectedSgEntName.getId(), acceptType);
        }
        break;
      case R.id.ll_accept_state:
      case R.id.tv_accept_state:
        if (acceptType == ACCEPT_TYPE_CHECK_BATCH) {
          // Opens the state picker empty when neither value is set, otherwise preset with the
          // current description and reform name.
          if (TextUtils.isEmpty(stateDes) && TextUtils.isEmpty(reformName)) {
            AddNewQualityAcceptLotStateActivity.start(this, REQUEST_CHECK_STATE);
          } else {
            AddNewQualityAcceptLotStateActivity.start(
                this, stateDes, reformName, REQUEST_CHECK_STATE);
          }
        } else if (acceptType == ACCEPT_TYPE_UNIT) {
          showCheckResultSelectList(mTvAcceptState);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled pickers and results without data leave the form unchanged.
    if (resultCode != RESULT_OK || data == null) return;
    switch (requestCode) {
      case ACCEPT_TYPE_CHECK_BATCH:
        mQualityAcceptBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
        // The lot picker returns the display name as its own extra, while the unit picker carries
        // it inside the returned bean.
        changeName = data.getStringExtra("EXTRA_CHANGE_NAME");
        mTvAcceptPosition.setText(changeName);
        break;
      case ACCEPT_TYPE_UNIT:
        mQualityAcceptBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
        branchAndItem = data.getStringExtra("EXTRA_BRANCH_AND_ITEM");
        changeName = mQualityAcceptBean.getChangeName();
        mTvAcceptPosition.setText(changeName);
        break;
      case REQUEST_CHECK_STATE:
        stateDes = data.getStringExtra("EXTRA_STATE_DES");
        reformName = data.getStringExtra("EXTRA_REFORM");
        mTvAcceptState.setText(stateDes + " " + reformName);
        // Maps the chosen description to a check state: empty gives CHOOSE, the exact pass text
        // gives PASS, and any other text gives NOT_PASS.
        if (TextUtils.isEmpty(stateDes)) {
          setCheckState("CHOOSE");
        } else {
          if (stateDes.equals("验收合格")) {
            setCheckState("PASS");
          } else {
            setCheckState("NOT_PASS");
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void submit() {
    if (DiaryConstant.isDiaryTypeJL(this)) {
      mTvEntName.getText().toString().trim();
      mTvSubEntName.getText().toString().trim();
    }

    String acceptPosition = mTvAcceptPosition.getText().toString().trim();
    String acceptState = mTvAcceptState.getText().toString().trim();
    String reformName = mEtReformName.getText().toString().trim();

    // Cleared first so that a repeated submit does not keep entries from the previous attempt.
    returnedList.clear();
    if (!isEditType) {
      if (getAdapter() != null) {
        ArrayList listData = getAdapter().getListData();
        // checkBoxStateList is indexed in parallel with the adapter's list, so each ticked
        // position takes the system-collected bean at the same index, marked as written by
        // selection ("0").
        for (int i = 0; i < checkBoxStateList.size(); i++) {
          if (checkBoxStateList.get(i)) {
            QualityAcceptResultBean bean = (QualityAcceptResultBean) listData.get(i);
            bean.setWriteType("0");
            returnedList.add(bean);
          }
        }
      }
      // In new mode the bean may already exist from a part picker; otherwise one is created whose
      // id is the current millisecond time, prefixed with "local_" when offline.
      if (mQualityAcceptBean == null) {
        mQualityAcceptBean = new QualityAcceptResultBean();
        if (HttpUtils.isConnect(this)) {
          mQualityAcceptBean.setId(System.currentTimeMillis() + "");
        } else {
          mQualityAcceptBean.setId("local_" + System.currentTimeMillis());
        }
      }
    }
    // Offline saves keep the display name and a "local_" timestamp; online saves clear the display
    // name.
    if (!HttpUtils.isConnect(this)) {
      mQualityAcceptBean.setTimestamp("local_" + System.currentTimeMillis());
      mQualityAcceptBean.setChangeName(acceptPosition);
    } else {
      mQualityAcceptBean.setTimestamp(System.currentTimeMillis() + "");
      mQualityAcceptBean.setChangeName("");
    }
    mQualityAcceptBean.setEnter(isCustomDiaryEnter);
    mQualityAcceptBean.setAcceptType(acceptType);

    mQualityAcceptBean.setWriteType(isFreeInput);
    if ("1".equals(isFreeInput)) {
      mQualityAcceptBean.setContent(mCommonInputEdt.getText().toString().trim());
    } else {
      // Selection mode only: the check state and description come from the pickers, and free-input
      // content is left as it was.
      mQualityAcceptBean.setState(getCheckState());
      if (DiaryConstant.isDiaryTypeJL(this)) {
        mQualityAcceptBean.setStateDes("");
        // JL diaries take the reform name typed into the form (the local variable), while lot mode
        // in other diaries uses this.reformName from the state picker.
        mQualityAcceptBean.setReformName(reformName);
      } else {
        if (acceptType == ACCEPT_TYPE_CHECK_BATCH) {
          mQualityAcceptBean.setStateDes(stateDes);
          mQualityAcceptBean.setReformName(this.reformName);
        } else if (acceptType == ACCEPT_TYPE_UNIT) {
          mQualityAcceptBean.setStateDes(acceptState);
        }
      }

      // Contractor ids and names are copied only for JL lot entries.
      if (DiaryConstant.isDiaryTypeJL(this)
          && ACCEPT_TYPE_CHECK_BATCH == mQualityAcceptBean.getAcceptType()) {
        mQualityAcceptBean.setSgzId(curSelectedSgEntName.getId());
        mQualityAcceptBean.setSgzEntName(curSelectedSgEntName.getValue());
        mQualityAcceptBean.setSgfId(curSelectedSgSubEntName.getId());
        mQualityAcceptBean.setSgfEntName(curSelectedSgSubEntName.getValue());
      }
      // A lot entry with no parts gets one placeholder part with an empty floor id list and null
      // fields, so the saved parts list always has at least one element.
      if (mQualityAcceptBean.getAcceptType() == ACCEPT_TYPE_CHECK_BATCH) {
        ArrayList<PartsBean> parts = mQualityAcceptBean.getParts();
        if (parts == null || ListUtils.isEmpty(parts)) {
          ArrayList<PartsBean> list = new ArrayList<>();
          PartsBean partsBean = new PartsBean();
          partsBean.setFloorIds(new ArrayList<>());
          partsBean.setFloorNames(null);
          partsBean.setPostion(null);
          partsBean.setQualityAreaId(null);
          partsBean.setQualityAreaName(null);
          list.add(partsBean);
          mQualityAcceptBean.setParts(list);
        }
      }
    }
    // Attachments are read from the picture grid just before the bean is added as the last entry.
    mQualityAcceptBean.setAttsList(mGridViewMyPic.getAttsList());
    returnedList.add(mQualityAcceptBean);
    // Online, the images are uploaded first and saving continues in uploadImageSuccess; offline,
    // the result goes straight back to the caller.
    if (HttpUtils.isConnect(this)) {
      uploadImageList(getNeedUploadImageList());
    } else {
      saveDiarySuccess();
    }
  }

  @Override
  protected void saveDiarySuccess() {
    super.saveDiarySuccess();
    Intent intent = new Intent();
    intent.putExtra("EXTRA_DATA_BEAN", mQualityAcceptBean);
    intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
    intent.putExtra("EXTRA_BEAN_LIST", returnedList);
    intent.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
    intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void uploadImageSuccess(String pictureIds) {
    JSONArray lotAccept = new JSONArray();
    JSONArray itemAccept = new JSONArray();

    try {

      // In edit mode returnedList holds only the edited bean, so index 0 is that bean, and just
      // its JSON object is sent to editTheDairyContent.
      if (isEditType) {
        QualityAcceptResultBean bean =
            getDiaryModuleBeanList().get(0);
        JSONObject jsonObject;
        if (bean.getAcceptType() == ACCEPT_TYPE_CHECK_BATCH) {
          jsonObject =
              getJsonObjectFromBean(
                  transferResultBean2LotAcceptBean(bean), pictureIds, isCustomDiaryEnter);
          lotAccept.put(jsonObject);
        } else {
          jsonObject =
              getJsonObjectFromBean(
                  transferResultBean2ItemAcceptBean(bean), pictureIds, isCustomDiaryEnter);
          itemAccept.put(jsonObject);
        }
        editTheDairyContent(jsonObject.toString());
      } else {

        JSONObject jsonParam = new JSONObject();
        for (int i = 0; i < getDiaryModuleBeanList().size(); i++) {
          QualityAcceptResultBean bean = getDiaryModuleBeanList().get(i);
          // The last entry is the form's own bean, which uses the newly uploaded picture ids and
          // the form's enter flag; earlier entries are system-collected.
          if (i == getDiaryModuleBeanList().size() - 1) {
            if (bean.getAcceptType() == ACCEPT_TYPE_CHECK_BATCH) {
              lotAccept.put(
                  getJsonObjectFromBean(
                      transferResultBean2LotAcceptBean(bean), pictureIds, isCustomDiaryEnter));
            } else {
              itemAccept.put(
                  getJsonObjectFromBean(
                      transferResultBean2ItemAcceptBean(bean), pictureIds, isCustomDiaryEnter));
            }
          } else {
            // System-collected entries take picture ids from their own attachments and the enter
            // flag at the same index, or "1" when no enter list exists.
            String picIds = getPictureIdsFromBean(getAttsListBean(i));
            String enter;
            if (!ListUtils.isEmpty(systemDiaryEnterList)) {
              enter = systemDiaryEnterList.get(i);
            } else {
              enter = "1";
            }
            if (bean.getAcceptType() == ACCEPT_TYPE_CHECK_BATCH) {
              lotAccept.put(
                  getJsonObjectFromBean(transferResultBean2LotAcceptBean(bean), picIds, enter));
            } else {
              itemAccept.put(
                  getJsonObjectFromBean(transferResultBean2ItemAcceptBean(bean), picIds, enter));
            }
          }
        }
        // Builds moduleContent as {moduleKey: {lotAccept: [...], itemAccept: [...]}}, so lot and
        // unit entries are split by their accept type.
        JSONObject jsonz = new JSONObject();
        jsonz.put("lotAccept", lotAccept);
        jsonz.put("itemAccept", itemAccept);

        JSONObject jsonContent = new JSONObject();
        jsonContent.put(getModuleKey(), jsonz);

        jsonParam.put("diaryId", getDiaryId());
        jsonParam.put("module", getModuleKey());
        jsonParam.put("moduleContent", jsonContent);
        jsonParam.put("updateDiary", isUpdateDiary);
        saveTheDairyContent(jsonParam.toString());
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the fields a lot entry needs, including name, reform name, parts and both contractors;
   * a null bean gives an empty lot bean.
   */
  private QualityAcceptBean.LotAcceptBean transferResultBean2LotAcceptBean(QualityAcceptResultBean bean) {

    QualityAcceptBean.LotAcceptBean lotAcceptBean = new QualityAcceptBean.LotAcceptBean();
    if (bean == null) {
      return lotAcceptBean;
    }

    lotAcceptBean.setId(bean.getId());
    lotAcceptBean.setEnter(bean.getEnter());
    lotAcceptBean.setProjectUnitId(bean.getProjectUnitId());
    lotAcceptBean.setProjectUnitName(bean.getProjectUnit());
    lotAcceptBean.setName(bean.getName());
    lotAcceptBean.setState(bean.getState());
    lotAcceptBean.setStateDesc(bean.getStateDes());
    lotAcceptBean.setReformName(bean.getReformName());
    lotAcceptBean.setChangeName(bean.getChangeName());
    lotAcceptBean.setParts(bean.getParts());
    lotAcceptBean.setAttsList(bean.getAttsList());
    lotAcceptBean.setSgzId(bean.getSgzId());
    lotAcceptBean.setSgzEntName(bean.getSgzEntName());
    lotAcceptBean.setSgfId(bean.getSgfId());
    lotAcceptBean.setSgfEntName(bean.getSgfEntName());
    lotAcceptBean.setContent(bean.getContent());
    lotAcceptBean.setWriteType(bean.getWriteType());
    lotAcceptBean.setTimestamp(bean.getTimestamp());
    return lotAcceptBean;
  }

  /**
   * Copies the unit fields, mapping the project unit to unit id and name and adding branch,
   * sub-branch and item ids; a null bean gives an empty item bean.
   */
  private QualityAcceptBean.ItemAcceptBean transferResultBean2ItemAcceptBean(
      QualityAcceptResultBean bean) {
    QualityAcceptBean.ItemAcceptBean itemAcceptBean = new QualityAcceptBean.ItemAcceptBean();
    if (bean == null) {
      return itemAcceptBean;
    }
    itemAcceptBean.setId(bean.getId());
    itemAcceptBean.setEnter(bean.getEnter());
    itemAcceptBean.setUnitId(bean.getProjectUnitId());
    itemAcceptBean.setUnitName(bean.getProjectUnit());
    itemAcceptBean.setBranchId(bean.getBranchId());
    itemAcceptBean.setSubBranchId(bean.getSubBranchId());
    itemAcceptBean.setItemId(bean.getItemId());
    itemAcceptBean.setState(bean.getState());
    itemAcceptBean.setStateDesc(bean.getStateDes());
    itemAcceptBean.setChangeName(bean.getChangeName());
    itemAcceptBean.setAttsList(bean.getAttsList());
    itemAcceptBean.setContent(bean.getContent());
    itemAcceptBean.setWriteType(bean.getWriteType());
    itemAcceptBean.setTimestamp(bean.getTimestamp());

    return itemAcceptBean;
  }

  /**
   * Gives the base class the same list that submit fills, so uploads and saving work on those
   * entries.
   */
  @Override
  protected ArrayList<QualityAcceptResultBean> getDiaryModuleBeanList() {
    return returnedList;
  }
}
