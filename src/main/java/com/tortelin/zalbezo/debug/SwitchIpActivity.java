/*
 * Debug screen that switches four backend services between the ZS and CS hosts listed by their
 * repositories. onCreate reads each saved state and selects the matching button of each pair;
 * tapping a button only changes a pending host field and the selection. The confirm button saves
 * all four pending hosts, then changeIP logs the user out, opens the login screen, posts a logout
 * event, clears the Retrofit, URL and service managers and shows the new URLs before closing. Most
 * lifecycle overrides add page or launch tracing around their stage.
 */
package com.tortelin.zalbezo.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.net.RetrofitManager;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.host.ChanCeHostRepository;
import com.tortelin.mylibrary.net.host.CookBookHostRepository;
import com.tortelin.mylibrary.net.host.HostRepository;
import com.tortelin.mylibrary.net.host.ZJHHostRepository;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.component_account.activity.login.LoginAct;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换各服务的正式/测试环境
 */

public class SwitchIpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One ZS/CS button pair per service; the four set...Env methods keep exactly one of each pair
     * selected.
     */
    private ImageView mIvBack;
    private AppCompatTextView mTvHuoFenZS;
    private AppCompatTextView mTvHuoFenCS;
    private AppCompatTextView mTvCaiPuZS;
    private AppCompatTextView mTvCaiPuCS;
    private AppCompatTextView mTvChanCeZS;
    private AppCompatTextView mTvChanCeCS;
    private AppCompatTextView mTvZJHZS;
    private AppCompatTextView mTvZJHCS;

    /**
     * Created in onCreate; each getAllHost list is read at index 1 for ZS and index 0 for CS, so
     * it needs at least two entries.
     */
    public HostRepository huofenRepository;
    public CookBookHostRepository cookBookRepository;
    public ChanCeHostRepository chanCeRepository;
    public ZJHHostRepository zjhRepository;

    /**
     * Pending host per service; changed by the buttons and written to its repository only on
     * confirm.
     */
    public String huofenHost;
    public String cookBookHost;
    public String chanCeHost;
    public String zjhHost;


    /**
     * Runs after the hosts are saved: logs out and sends the user to login, then clears the
     * network singletons so objects built for the old hosts are dropped. The toasts report what
     * ServerUrlManager returns after the clear.
     */
    private void changeIP(){
        UserLocalDataUtil.logout(this);
        // 跳转登录界面
        startActivity(new Intent(this, LoginAct.class));
        // Screens subscribed to LoginOutEvent learn of the logout here.
        EventBus.getDefault().post(new LoginOutEvent());

        // 彻底清空网络框架缓存
        RetrofitManager.INSTANCE.clear();
        ServerUrlManager.clear();
        ServiceManager.clear();

        ToastHelper.toast("火粉IP："+ ServerUrlManager.getHost()+"菜谱IP："+ServerUrlManager.getCookBookUrl());
        ToastHelper.toast("产测IP："+ ServerUrlManager.getChanCeUrl()+"组件化IP："+ServerUrlManager.getZJHUrl());

        // Closing this screen leaves the login screen on top.
        finish();
    }

    /**
     * Selects one button of the pair and sets the pending host without saving. For example, isZS
     * false selects the CS button and takes getAllHost().get(0).host, while true selects ZS and
     * takes get(1).
     */
    public void setCookBookEnv(boolean isZS){
        if (isZS) {
            mTvCaiPuZS.setSelected(true);
            mTvCaiPuCS.setSelected(false);

            cookBookHost = cookBookRepository.getAllHost().get(1).host;

        } else {
            mTvCaiPuZS.setSelected(false);
            mTvCaiPuCS.setSelected(true);

            cookBookHost = cookBookRepository.getAllHost().get(0).host;
        }
    }

    /**
     * Same pattern as setCookBookEnv, for the ChanCe host.
     */
    public void setChanCeEnv(boolean isZS){
        if (isZS) {
            mTvChanCeZS.setSelected(true);
            mTvChanCeCS.setSelected(false);

            chanCeHost = chanCeRepository.getAllHost().get(1).host;

        } else {
            mTvChanCeZS.setSelected(false);
            mTvChanCeCS.setSelected(true);

            chanCeHost = chanCeRepository.getAllHost().get(0).host;
        }
    }

    /**
     * Same pattern for the huofen host, whose repository is the plain HostRepository.
     */
    public void setHuofenEnv(boolean isZS){
        if (isZS) {
            mTvHuoFenZS.setSelected(true);
            mTvHuoFenCS.setSelected(false);

            huofenHost = huofenRepository.getAllHost().get(1).host;

        } else {
            mTvHuoFenZS.setSelected(false);
            mTvHuoFenCS.setSelected(true);

            huofenHost = huofenRepository.getAllHost().get(0).host;
        }
    }

    /**
     * Same pattern for the ZJH host.
     */
    public void setZjhEnv(boolean isZS){
        if (isZS) {
            mTvZJHZS.setSelected(true);
            mTvZJHCS.setSelected(false);

            zjhHost = zjhRepository.getAllHost().get(1).host;

        } else {
            mTvZJHZS.setSelected(false);
            mTvZJHCS.setSelected(true);

            zjhHost = zjhRepository.getAllHost().get(0).host;
        }
    }

    /**
     * Only the confirm view uses this listener; all four hosts are saved, changed or not, before
     * changeIP resets the session and caches.
     */
    @Override
    public void onClick(View v) {
        if (R.id.v_confirm == v.getId()) {
            //save the new baseUrl
            huofenRepository.saveHost(huofenHost);
            cookBookRepository.saveHost(cookBookHost);
            chanCeRepository.saveHost(chanCeHost);
            zjhRepository.saveHost(zjhHost);

            changeIP();
        }

    }

    /**
     * Launch and page tracing mark the start of onCreate before super runs; the matching end call
     * closes it after all listeners are set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //认为是页面的onCreate
        LaunchManager.onTracePage(this, "page_" + "onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_ip_new);
        // The back arrow closes the screen without saving any pending change.
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        huofenRepository = new HostRepository();
        cookBookRepository = new CookBookHostRepository();
        chanCeRepository = new ChanCeHostRepository();
        zjhRepository = new ZJHHostRepository();


        huofenHost = huofenRepository.getHost();
        cookBookHost = cookBookRepository.getHost();
        chanCeHost = chanCeRepository.getHost();
        zjhHost = zjhRepository.getHost();

        findViewById(R.id.v_confirm).setOnClickListener(this);

        // The buttons must be found before the set...Env calls below, which call setSelected on
        // them.
        mTvHuoFenZS = findViewById(R.id.tv_huofen_zs);
        mTvHuoFenCS = findViewById(R.id.tv_huofen_cs);
        mTvCaiPuZS = findViewById(R.id.tv_caipu_zs);
        mTvCaiPuCS = findViewById(R.id.tv_caipu_cs);
        mTvChanCeZS = findViewById(R.id.tv_chance_zs);
        mTvChanCeCS = findViewById(R.id.tv_chance_cs);
        mTvZJHZS = findViewById(R.id.tv_zjh_zs);
        mTvZJHCS = findViewById(R.id.tv_zjh_cs);


        // These calls overwrite the hosts just read with list entry 1 for ZS or 0 for CS.
        // Confirming therefore replaces a saved host that matches neither entry.
        setHuofenEnv(huofenRepository.isEnvZS());
        setCookBookEnv(cookBookRepository.isEnvZS());
        setChanCeEnv(chanCeRepository.isEnvZS());
        setZjhEnv(zjhRepository.isEnvZS());

        // Each button only updates its service's pending host and selection; nothing is saved
        // until confirm.
        mTvHuoFenZS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHuofenEnv(true);
            }
        });

        mTvHuoFenCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHuofenEnv(false);
            }
        });

        mTvCaiPuZS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookBookEnv(true);
            }
        });

        mTvCaiPuCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookBookEnv(false);
            }
        });

        mTvChanCeZS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChanCeEnv(true);
            }
        });

        mTvChanCeCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChanCeEnv(false);
            }
        });

        mTvZJHZS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setZjhEnv(true);
            }
        });

        mTvZJHCS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setZjhEnv(false);
            }
        });

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Only delegates; no tracing is added for destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page tracing brackets the superclass pause.
     */
    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Only launch tracing is recorded for restart.
     */
    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_" + "onReStart", true);
        super.onRestart();
    }

    /**
     * Page tracing brackets super.onResume, then launch tracing is called with false here, unlike
     * the true passed in the other stages.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this, "page_" + "onResume", false);
    }

    /**
     * Launch tracing runs first, then page tracing brackets super.onStart.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_" + "onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Only launch tracing is recorded, before the superclass stop.
     */
    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_" + "onStop", true);
        super.onStop();
    }
}
