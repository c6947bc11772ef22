/*
 * Lets the user select messages from one page of the message list and delete them or mark them,
 * working against ObbeRelCache. The tag extra picks the page: it sets the fixed radio button and
 * underline, the cached list to load and the empty-state title. The pull-to-refresh list loads
 * pages of 10 into listAll, which is handed to MessageAdapter together with handler; messages sent
 * to handler re-evaluate which of the delete and read buttons are enabled. Select-all, delete and
 * read each change listAll and then call notifyDataSetChanged.
 */
package com.obberel.service.module.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.pullrefresh.PullToRefreshBase;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.service.module.adapter.MessageAdapter;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的编辑界面
 * 
 */
@EActivity(R.layout.activity_mymessage_editor)
public class MyEditorActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewById(R.id.lv_msg)
    protected PullToRefreshListView lv;

    @ViewById(R.id.rg_message)
    protected RadioGroup rgMessage;

    @ViewById(R.id.rb_all_message)
    protected RadioButton rbAllMesage;
    @ViewById(R.id.rb_system_message)
    protected RadioButton rbSystemMesage;
    @ViewById(R.id.rb_activity_message)
    protected RadioButton rbActivityMessage;

    @ViewById(R.id.tv_back)
    protected TextView tvBack;

    @ViewById(R.id.tv_rightText)
    protected TextView tvRightText;

    @ViewById(R.id.iv_back)
    protected ImageView ivBack;

    @ViewById(R.id.view_left)
    protected View lineLeft;

    @ViewById(R.id.view_center)
    protected View lineCenter;

    @ViewById(R.id.view_right)
    protected View lineRight;

    /** 缺省是空的Hint界面 */
    @ViewById(R.id.lp_prompt)
    protected View rlPrompt;
    
    
    @ViewById(R.id.btn_read)
    protected SpecialButton btRead;
    
    @ViewById(R.id.btn_delete)
    protected SpecialButton btDelete;

    /**
     * Page index passed by MessageActivity as "0", "1" or "2"; any other value leaves no button
     * checked, no underline coloured and no empty-state title set.
     */
    @Extra
    String tag;

    /**
     * Zero-based index of the last page of 10 requested; 0 means listAll is rebuilt from scratch.
     */
    private int pageNo = 0;

    private List<MyMessageInfo> listAll = new ArrayList<MyMessageInfo>();

    private MessageAdapter adapter;
    
    /**
     * Select-all toggle; it flips on each tap of tvBack and is not updated when items are checked
     * one by one.
     */
    private boolean isCheckAll = false;
    
    private boolean isCheck = true;
    
    /**
     * On a message with what 0, recomputes the buttons from the current selection: any checked
     * item enables delete, none disables it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x0){
                if (getCheckedList().size()>0){
                    setEditStautus(false);
                }else{
                    setEditStautus(true);
                }
            }
        }
    };
   
    /**
     * initPullListView runs before the adapter is created, so if the refresh it starts runs at
     * once, refelsh finds adapter null and only updates the empty prompt.
     */
    @AfterViews
    void afterview() {
        initView();
        initBackground();
        initPullListView(lv, this);
        setEditStautus(true);
        adapter = new MessageAdapter(context,handler,listAll,isCheck);
        lv.setAdapter(adapter);
    }
    
    
    private void initView() {
        setTitle("我的消息");
        tvRightText.setText("取消");
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setTextColor(getResources().getColor(R.color.express_blue));
        // tvBack is reused as the select-all action and tvRightText as cancel; both are handled in
        // onClick.
        tvBack.setText("全选");
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setTextColor(getResources().getColor(R.color.express_blue));
    }
    
    private void initBackground() {
        reasetBackground();
        if ("0".equals(tag)) {
            rbAllMesage.setChecked(true);
            lineLeft.setBackgroundResource(R.color.express_blue);
        } else if ("1".equals(tag)) {
            rbSystemMesage.setChecked(true);
            lineCenter.setBackgroundResource(R.color.express_blue);
        } else if ("2".equals(tag)) {
            rbActivityMessage.setChecked(true);
            lineRight.setBackgroundResource(R.color.express_blue);
        }
    }
    
    
    @Click({R.id.tv_rightText,R.id.tv_back})
    protected void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            isCheckAll = !isCheckAll;
            checkAll();
            break;
        case R.id.tv_rightText:
            // Cancel leaves through the normal back behaviour and does not touch the cache.
            super.onBackPressed();
            break;
        }
    }
    
    
    /**
     * Besides clearing the underlines, makes the radio buttons unclickable, so the page stays the
     * one given by tag.
     */
    private void reasetBackground() {
        lineLeft.setBackgroundDrawable(null);
        lineCenter.setBackgroundDrawable(null);
        lineRight.setBackgroundDrawable(null);
        rbAllMesage.setClickable(false);
        rbSystemMesage.setClickable(false);
        rbActivityMessage.setClickable(false);
    }
    
    /**
     * isNeedCheck true disables delete and false enables it. The read button ignores the argument:
     * it is enabled only when at least one checked item has status 0, the status that editListAll
     * replaces with 1.
     */
    private void setEditStautus(boolean isNeedCheck){
        btDelete.setIsNeedCheck(isNeedCheck);
        btDelete.setClickable(!isNeedCheck);
        if (checkEditStautus(getCheckedList())){
            btRead.setIsNeedCheck(false);
            btRead.setClickable(true);
        }else{
            btRead.setIsNeedCheck(true);
            btRead.setClickable(false);
        }
    }
    
    
    private boolean checkEditStautus(List<MyMessageInfo> list){
        boolean flag = false;
        for (int i=0 ; i< list.size() ; i++){
            if (list.get(i).getStatus() == 0 ){
                 flag = true;
                 break;
            }
        }
        return flag;
    }
    
    /**
     * With nothing checked it forces select-all on. Example: isCheckAll false and nothing checked,
     * a tap flips it to true and every item is checked; the next tap flips it to false, the
     * selection is not empty, so every item is unchecked.
     */
    public void checkAll(){
        if (getCheckedList().size() == 0){
            isCheckAll = true;
        }
        setCheckedStautus(isCheckAll);
    }
    /**
     * Checking everything enables delete and clearing everything disables it; the read button is
     * recomputed from the new selection.
     */
    private void setCheckedStautus(boolean checked){
        for (int i=0; i< listAll.size() ; i++){
            listAll.get(i).setCheck(checked);
        }
        setEditStautus(!checked);
        adapter.notifyDataSetChanged();
    }
    
    private List<MyMessageInfo> getCheckedList(){
        List<MyMessageInfo> list = new ArrayList<MyMessageInfo>();
        for (int i=0; i< listAll.size() ; i++){
            MyMessageInfo info = listAll.get(i);
            if (info.isCheck()){
                list.add(info);
            }
        }
        return list;
    }
    
    /**
     * Appends page pageNo of up to 10 cached messages for tag, clearing listAll first for page 0.
     * While adapter is null nothing is loaded, but the empty prompt is still updated.
     */
    private void refelsh() {
        if (adapter != null) {
            if (pageNo == 0) {
                listAll.clear();
            }
            List<MyMessageInfo> list = ObbeRelCache.getInstance().getListByPage(tag, pageNo, 10);
            listAll.addAll(list);
            adapter.notifyDataSetChanged();
            lv.doComplete();
        }
        setLoadingResult();
    }

    /**
     * 设置加载出来的数据结果
     */
    public void setLoadingResult() {
        if (listAll.size() == 0) {
            rlPrompt.setVisibility(View.VISIBLE);
            // The prompt image is the same for every page; only the title text depends on tag.
            lpimg.setImageResource(R.drawable.xiaoren_message);
            if ("0".equals(tag)){
                lpTitle.setText("还没有最新消息~");
            }else if ("1".equals(tag)){
                lpTitle.setText("还没有最新系统消息~");
            }else if ("2".equals(tag)){
                lpTitle.setText("还没有最新活动消息~");
            }
            
        } else {
            rlPrompt.setVisibility(View.GONE);
        }
    }
    
    /**
     * Removes the selection from the cache first, then each object from listAll, so the rows
     * disappear once the caller calls notifyDataSetChanged.
     */
    private void deleteListAll(List<MyMessageInfo> delete){
        ObbeRelCache.getInstance().deleteList(delete);
        for (int j =0 ;j< delete.size() ; j++){
            listAll.remove(delete.get(j));
        }
    }
    
    /**
     * After the cache update, every checked item in listAll gets status 1 and is unchecked, so the
     * selection is empty when the caller recomputes the buttons.
     */
    private void editListAll(List<MyMessageInfo> edit){
        ObbeRelCache.getInstance().editList(edit);
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).isCheck()) {
                listAll.get(i).setStatus(1);
                listAll.get(i).setCheck(false);
            }
        }
    }

    /**
     * Shared handler for delete and read. An empty selection only shows a toast; otherwise the
     * action runs, setEditStautus(true) disables delete, the read button is recomputed from the
     * now-empty selection, and an analytics event is logged.
     */
    @Click({R.id.btn_delete,R.id.btn_read})
    void mButton(View v) {
        List<MyMessageInfo> infos = getCheckedList();
        if (infos.size() == 0 ){
            ToastUtil.show("您还没有选择已选项");
        }else{
            switch (v.getId()) {
            case R.id.btn_delete:
                deleteListAll(infos);
                setEditStautus(true);
                ToastUtil.show("刪除成功");
                UmengUtil.onEvent(context, "message_del");
                break;
            case R.id.btn_read:
                editListAll(infos);
                setEditStautus(true);
                ToastUtil.show("标记成功");
                UmengUtil.onEvent(context, "message_read");
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 0;
        refelsh();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Loads more only when the last page came back full. Example: pageNo 0 with 7 items gives
        // 10 > 7, so loading stops; with 10 items 10 > 10 is false and page 1 is requested; if it
        // adds nothing, the next pull sees 20 > 10 and stops.
        if ((pageNo + 1) * 10 > listAll.size()) {
            lv.setHasMoreData(false);
            lv.getFooterLoadingLayout().setHintText("无更多内容");
        } else {
            pageNo++;
            refelsh();
        }
    }

    @Override
    public void initPullListView(PullToRefreshListView pListView, PullToRefreshBase.OnRefreshListener<ListView> listener) {
        pListView.setOnRefreshListener(listener);
        pListView.setPullLoadEnabled(false);
        pListView.setPullRefreshEnabled(true);
        pListView.setScrollLoadEnabled(true);
        pListView.doPullRefreshing(true);
        pListView.getListView().setDivider(null);
        pListView.getListView().setDividerHeight(20);
    }

}
