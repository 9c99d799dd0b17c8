/*
 * Runs a lucky-wheel screen whose spin counts, chip totals and draw results live in static fields
 * of TurnTableData, which TurnModel also writes. Creation fetches the wheel data through TurnModel
 * unless isInitTurn is already set, then builds the views and wires one shared click listener. A
 * spin either spends a free turn directly or first plays a rewarded ad and asks the server for
 * another turn. startTurn then starts the panel and sends the draw request, and two seconds later
 * stops the wheel at the index the draw stored, or at a fallback index. Network and timer
 * callbacks post onto the main thread through one Handler before they touch any view.
 */
package com.dorvenix.activity.luckyTurn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvenix.BaseActivity;
import com.dorvenix.activity.model.TurnModel;
import com.dorvenix.adSdk.AdListener;
import com.dorvenix.adSdk.AppAdManager;
import com.dorvenix.data.TurnTableData;
import com.dorvenix.fkllx.MainApp;
import com.dorvenix.fkllx.R;
import com.dorvenix.http.IHttpCallback;
import com.dorvenix.inter.ICountDown;
import com.dorvenix.inter.ILuckCallback;
import com.dorvenix.report.AppReport;
import com.dorvenix.utils.AnimUtil;
import com.dorvenix.utils.LogUtil;
import com.dorvenix.utils.TimeCount;
import com.dorvenix.utils.ToastUtil;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TurntableView extends BaseActivity {

    private LuckyMonkeyPanelView lucky_panel;

    /**
     * Static and bound to the main looper, so every network and timer callback below can post its
     * view work onto the UI thread, whichever thread delivered it.
     */
    private static Handler m_Handler = new Handler(Looper.getMainLooper());

    private ImageView btnBack, iconImg, btnHide;
    private Button btn_action, btnDrawl;
    private RelativeLayout rewardLayout = null;
    private TextView cardTxt, iphoneTxt, titleTxt, contentTxt, desTxt;

    private TimeCount timeOutTC = null;
    /**
     * Countdown created by startTurn; set back to null once the wheel settles on a successful
     * draw.
     */
    private TimeCount openLuckyTC = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turntable);
        setCurrentActivity(this);

        // Click listeners are attached only inside initView, so while this first fetch is in
        // flight the buttons have no handlers. initView runs only after getTurnMainInfo has stored
        // the data, because the panel and labels read it.
        if(!TurnTableData.isInitTurn)
            TurnModel.getTurnMainInfo(new IHttpCallback() {
                @Override
                public void httpCallback(String json) throws JSONException {
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("js  isetTurnData TurnTableData len " + TurnTableData.getInstance().turnData.length);
                            initView();
                        }
                    });
                }
            });
        else 
            initView();
    }

    private void initView(){
        cardTxt = findViewById(R.id.cardTV);
        iphoneTxt = findViewById(R.id.iphoneTV);
        btnBack = findViewById(R.id.backImg);
        
        rewardLayout = findViewById(R.id.rewardLayout);
        rewardLayout.setVisibility(View.INVISIBLE);
        iconImg = findViewById(R.id.iconImg);
        btnHide = findViewById(R.id.btnHide);
        titleTxt = findViewById(R.id.titleTxt);
        contentTxt = findViewById(R.id.contentTxt);
        desTxt = findViewById(R.id.desTxt);
        btnDrawl = findViewById(R.id.btnDrawl);

        lucky_panel = findViewById(R.id.lucky_panel);
        lucky_panel.updateView();       
        // Set after updateView so that later openings skip the fetch in onCreate; the flag is
        // static and outlives this activity.
        TurnTableData.isInitTurn = true;

        btn_action = findViewById(R.id.btn_action);
        AnimUtil.btnLoginAni(btn_action);

        // A day with no video turns left opens already in the exhausted state, which blocks both
        // spin and claim clicks.
        if(TurnTableData.dayTimes <= 0)//已经用完了次数
           setBtnStatus();  

        updateChipsView();
        setListener();
    }

    public void setListener() {
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        btnBack.setOnClickListener(buttonClickListener);
        btn_action.setOnClickListener(buttonClickListener);
        btnDrawl.setOnClickListener(buttonClickListener);
        btnHide.setOnClickListener(buttonClickListener);
    }

    /**
     * The spin label shows residualTimes while free turns remain and switches to the video prompt
     * with dayTimes once they reach zero. For example, residualTimes 1 and dayTimes 3 shows 1, and
     * after one free spin it shows the video prompt with 3.
     */
    private void updateChipsView() {
        if(TurnTableData.residualTimes > 0)
            btn_action.setText(String.format( "\n剩余%s次", TurnTableData.residualTimes));
        else
            btn_action.setText(String.format( "\n\n看视频抽奖\n剩余%s次", TurnTableData.dayTimes));
        NumberFormat nf=NumberFormat.getInstance();
        cardTxt.setText(nf.format(TurnTableData.cardChips)+"/"+TurnTableData.totalCardChips);
        iphoneTxt.setText(nf.format(TurnTableData.iphoneChips)+"/"+TurnTableData.totalIphoneChips);
    }

    //增加抽奖次数
    private void watchVideoTurn(){
        AppReport.report("showExcitation","lottery");
        // The request for an extra turn is sent only from inside the ad callback, and the json the
        // ad passes in is not read.
        AppAdManager.appShowRewardAd(new AdListener()
        {
            @Override
            public void adCallback(String json)
            {
                TurnModel.addTurnTimes(new IHttpCallback(){
                    @Override
                    public void httpCallback(String json) throws JSONException {
                        Log.e("HttpApi  addTurnTimes  ", json);
                        JSONObject jsonObject = new JSONObject(json);
                        final int rescode = jsonObject.getInt("code");
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On a nonzero code the button is re-enabled, but setBtnStatus
                                // marks the day as used up, so the next click only shows the
                                // toast.
                                if(rescode != 0){
                                    ToastUtil.showMsg(MainApp.appContext, "抽奖失败，请明日再试！");
                                    btn_action.setEnabled(true);
                                    setBtnStatus();
                                    return;
                                }
                                startTurn(true);
                            }});
                    }
                });
            }
        });

    }

    /**
     * videoTurn picks which counter to spend. The counters drop and the draw request goes out only
     * while the panel is idle, but the stop timer below is created on every call.
     */
    private void startTurn(boolean videoTurn){
        if (!lucky_panel.isGameRunning()) {
            // A free spin uses one of residualTimes. A video turn uses one of dayTimes, guarded so
            // it never drops below zero.
            if(!videoTurn)
                TurnTableData.residualTimes--;
            else if(TurnTableData.dayTimes > 0)
                TurnTableData.dayTimes--;
            updateChipsView();

            lucky_panel.startGame();
            // luckDraw takes no callback. Its result reaches this screen only through
            // TurnTableData.stayIndex, which stays -1 until this draw answers.
            TurnTableData.stayIndex = -1;
            TurnModel.luckDraw();
        }
      
        // The wheel spins for at least two seconds: ticks with positive ms are ignored, and the
        // stop logic runs once the count reaches zero and only if the panel is still running.
        openLuckyTC = new TimeCount(2000, 1000, new ICountDown(){
                @Override
                public void getCurMS(double ms)
                {
                    if(ms > 0) return;
                    
                    if (lucky_panel.isGameRunning())
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A negative stayIndex marks a failed draw, or one not answered yet.
                                if(TurnTableData.stayIndex >= 0){
                                    Log.e("LuckyMonkeyPanelView", "====stay===" +TurnTableData.stayIndex);
                                    
                                    // The callback fires when the panel has settled, and only then
                                    // is the reward dialog shown and the button re-enabled, so
                                    // btn_action stays disabled until the wheel has stopped.
                                    lucky_panel.tryToStop(TurnTableData.stayIndex, new ILuckCallback(){
                                            @Override
                                            public void turnCallback(int i) {
                                                showRewardView();
                                                updateChipsView();
                                                Log.e("LuckyMonkeyPanelView", "====stay=显示结果界面==");
                                                openLuckyTC = null;
                                                btn_action.setEnabled(true);
                                                if(TurnTableData.dayTimes <= 0)
                                                    setBtnStatus();
                                            }
                                        });
                                }else{//抽奖失败
                                    // The failure path re-enables the button at once, before the
                                    // panel stops, and halts the wheel at index 7 with a callback
                                    // that does nothing, so no reward dialog appears.
                                    updateChipsView();
                                    btn_action.setEnabled(true);
                                    ToastUtil.showMsg(MainApp.appContext, "抽奖失败，稍后再试！");
                                    lucky_panel.tryToStop(7, new ILuckCallback(){
                                        @Override
                                        public void turnCallback(int i) {
                                            
                                        }
                                    });
                                }
                            }});
                }
            });
        openLuckyTC.start();
    }

    /**
     * curType 5 and above return at once, so those results show no dialog. curType 1 picks the
     * iphone text, chips and icon, and any lower type picks the card ones; for example, curType 1
     * with iphoneChips 12 fills iphoneStr with the formatted 12.
     */
    private void showRewardView(){
        if(TurnTableData.curType >= 5) return;

        // The close button stays hidden until the three-second countdown below ends, so at first
        // only the claim button is offered.
        btnHide.setVisibility(View.INVISIBLE);

        NumberFormat nf=NumberFormat.getInstance();
        cardTxt.setText(nf.format(TurnTableData.cardChips)+"/"+TurnTableData.totalCardChips);
        iphoneTxt.setText(nf.format(TurnTableData.iphoneChips)+"/"+TurnTableData.totalIphoneChips);

        rewardLayout.setVisibility(View.VISIBLE);
        titleTxt.setText(TurnTableData.rewardTitle + "*" + nf.format(TurnTableData.rewardNum));
        // contentStr takes the formatted reward number as its format argument, and the title is
        // appended after the result.
        contentTxt.setText(String.format(TurnTableData.contentStr, nf.format(TurnTableData.rewardNum))+TurnTableData.rewardTitle);

        String str = TurnTableData.curType == 1 ? TurnTableData.iphoneStr :TurnTableData.cardStr;
        float curV = TurnTableData.curType == 1 ? TurnTableData.iphoneChips :TurnTableData.cardChips;
        desTxt.setText(String.format(str, nf.format(curV)));
        iconImg.setImageResource(TurnTableData.curType == 1 ? R.drawable.icon_phone : R.drawable.icon_redpacket);

        AnimUtil.btnLoginAni(btnDrawl);
        
        new TimeCount(3000, 1000, new ICountDown(){
            @Override
            public void getCurMS(double ms){
                if(ms > 0) return;
                m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnHide.setVisibility(View.VISIBLE);
                    }});

            }
        }).start();
    }

    /**
     * isMaxTurn is static, so the exhausted state also holds for later openings of this screen in
     * the same process. The dimming only changes how the buttons look; the isMaxTurn checks in
     * onClick are what block further clicks.
     */
    private void setBtnStatus(){
        TurnTableData.isMaxTurn = true;
        if (TurnTableData.isMaxTurn) {
            btn_action.setAlpha(0.5f);
            btn_action.clearAnimation();
            btnDrawl.setAlpha(0.5f);
            btnDrawl.clearAnimation();
        }
    }
    
    class ButtonClickListener implements View.OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_action://转盘
                    // Once the day is exhausted the spin is refused. Otherwise the button is
                    // disabled before any work, so repeated taps cannot start overlapping draws;
                    // the stop, failure or server-error paths enable it again.
                    if (TurnTableData.isMaxTurn) {
                        ToastUtil.showMsg(MainApp.appContext, "今日抽奖次数用完，请明日再试！");
                        return;
                    }
                    
                    btn_action.setEnabled(false);//不可重复点击
                        
                    // With no free turns left, the spin goes through the ad and server step
                    // instead of spending residualTimes.
                    if(TurnTableData.residualTimes <= 0){
                        watchVideoTurn();
                        return;
                    }
                    startTurn(false);
                    break;
                case R.id.btnDrawl://领取奖励
                    // Claim always hides the dialog, then plays a rewarded ad for an extra turn
                    // unless the day is exhausted; it does not change whether btn_action is
                    // enabled.
                    rewardLayout.setVisibility(View.INVISIBLE);
                    if (TurnTableData.isMaxTurn) {
                        ToastUtil.showMsg(MainApp.appContext, "今日抽奖次数用完，请明日再试！");
                        return;
                    }
                    watchVideoTurn();
                    break;
                case R.id.btnHide://关闭奖励
                    rewardLayout.setVisibility(View.INVISIBLE);
                    
                    break;    
                case R.id.backImg:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}
