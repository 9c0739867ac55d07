/*
 * Asks, for the order whose id arrives in the "order_id" extra, whether any goods were damaged.
 * "No" posts OrderEvent 6 so orders are fetched again, opens OrderActivity and finishes this
 * screen. "Yes" opens TakephotoActivity with the same order id and leaves this screen on the
 * stack.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.eventbus.EventBusUtil;
import com.calrenor.driver.eventbus.OrderEvent;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.TitleUtils;

/**
 * 是否有货物破损
 */
public class DamageActivity extends BaseActivity {

    private LinearLayout ll_yes, ll_no;
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damage);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        ll_yes = (LinearLayout) findViewById(R.id.ll_yes);
    }

    private void initListener() {
        ll_no.setOnClickListener(this);
        ll_yes.setOnClickListener(this);
    }

    private void initData() {
        TitleUtils.setCommonTitle(activityContext, getString(R.string.hasComplete), "", null);
        // Without the extra this stays null, and null is what TakephotoActivity then receives.
        order_id = getIntent().getStringExtra("order_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no:// 无货物破损
                // 通知OrderActivity 重新获取订单
                EventBusUtil.postEvent(new OrderEvent(6));
                ActivityUtil.startActivity(activityContext, OrderActivity.class);
                // Finishing means Back from OrderActivity does not return to this question.
                finish();
                break;
            case R.id.ll_yes:// 有货物破损
                Intent intent = new Intent(activityContext, TakephotoActivity.class);
                intent.putExtra("order_id", order_id);
                // This screen is not finished, so returning from the photo screen shows the
                // question again.
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
