/*
 * Shows the driver's notices as a paged list loaded from Driver/message. Each time the screen
 * resumes, and on every pull-down, page 1 is fetched and replaces the list; load-more asks for the
 * next page and appends it. Tapping a row posts its message id to Driver/messageDetails and opens
 * the returned URL in WebCommonActivity. Rows with status "2" are drawn in the hint colour, all
 * others in the normal text colour.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.listener.JoyskimJsonHttpResponseHandler;
import com.calrenor.driver.model.NoticeListFeedBackModel;
import com.calrenor.driver.model.NoticeModel;
import com.calrenor.driver.util.HttpUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PrintUtil;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.driver.util.TitleUtils;
import com.calrenor.driver.view.xlistview.IXListViewListener;
import com.calrenor.driver.view.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity
{
    private XListView lv_common;
    /**
     * Backs the adapter; bindData fills it, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<NoticeModel> datas = new ArrayList<NoticeModel>();
    private NoticeAdapter adapter = new NoticeAdapter();
    /**
     * The last page requested; reset to 1 on refresh and raised by one before each load-more
     * request.
     */
    private int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_common);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The first load also runs here, so the list is fetched again every time the screen
        // returns to the front, for example after a detail page closes.
        onPullRefresh(true);
    }

    private void initView()
    {
        lv_common = (XListView) findViewById(R.id.lv_common);
    }

    private void initListener()
    {
        lv_common.setPullLoadEnable(true, false);
        lv_common.setPullRefreshEnable(true);
        lv_common.setAdapter(adapter);
        lv_common.setXListViewListener(new IXListViewListener()
        {
            @Override
            public void onScroll()
            {
            }

            @Override
            public void onRefresh()
            {
                onPullRefresh(true);
            }

            @Override
            public void onLoadMore()
            {
                onPullRefresh(false);
            }
        });
        lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row's model supplies the message id for the detail request; the list itself
                // does not open anything until the URL comes back.
                NoticeModel model = (NoticeModel) lv_common.getAdapter().getItem(position);
                getWebUrl(model.getMessage_id());
            }
        });
    }

    private void getWebUrl(String message_id)
    {
        String url = "Driver/messageDetails";
        RequestParams params = new RequestParams();
        params.put("message_id", message_id);
        params.put("driver_id", SharedPrefUtil.getDriverId());
        params.put("token", 1);
        HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(activityContext, null)
        {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try
                {
                    Intent intent = new Intent(activityContext, WebCommonActivity.class);
                    intent.putExtra("url", response.getString("data").replace("\\", ""));
                    intent.putExtra("title", getString(R.string.noticeDetail));
                    startActivity(intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initData()
    {
        TitleUtils.setCommonTitle(activityContext, getString(R.string.carNotice), "", null);
    }

    private class NoticeAdapter extends BaseAdapter
    {
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder viewHolder;
            if (view == null)
            {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activityContext).inflate(R.layout.item_notice, null);
                viewHolder.tv_item_lable = (TextView) view.findViewById(R.id.tv_item_lable);
                viewHolder.tv_item_time = (TextView) view.findViewById(R.id.tv_item_time);
                view.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            NoticeModel model = (NoticeModel) getItem(position);
            try
            {
                String title = model.getTitle() == null ? "" : model.getTitle();
                // Titles over 13 characters are cut and marked; a 20-character title shows its
                // first 13 characters followed by "...".
                if (title.length() > 13)
                {
                    title = title.substring(0, 13) + "...";
                }
                viewHolder.tv_item_lable.setText(title);
                // Shows the first 16 characters of create_time, such as yyyy-MM-dd HH:mm. A
                // shorter value is shown whole, and a missing one as empty.
                String time = model.getCreate_time() == null ? "" : model.getCreate_time();
                viewHolder.tv_item_time.setText(time.length() > 16 ? time.substring(0, 16) : time);
                // Both branches set colours because row views are recycled; without the else
                // branch a reused row would keep the hint colour of an earlier status-2 notice.
                if ("2".equals(model.getStatus()))
                {
                    viewHolder.tv_item_lable.setTextColor(getResources().getColor(R.color.text_hint));
                    viewHolder.tv_item_time.setTextColor(getResources().getColor(R.color.text_hint));
                } else
                {
                    viewHolder.tv_item_lable.setTextColor(getResources().getColor(R.color.text_333333));
                    viewHolder.tv_item_time.setTextColor(getResources().getColor(R.color.text_333333));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public int getCount()
        {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position)
        {
            // An out-of-range position or a missing list yields null instead of throwing.
            NoticeModel model = null;
            try
            {
                model = datas == null ? null : datas.get(position);
            } catch (Exception e)
            {
            }
            return model;
        }

        @Override
        public long getItemId(int position)
        {
            // The row position serves as the id, since notices have no numeric id here.
            return position;
        }

        class ViewHolder
        {
            private TextView tv_item_lable, tv_item_time;
        }
    }

    protected void onPullRefresh(boolean isDown)
    {

        if (NetUtil.checkNetworkIfAvailable(activityContext))
        {
            // The page moves only when a request goes out, so an offline pull skips no page.
            if (isDown)
            {
                pager = 1;
            } else
            {
                pager++;
            }
            noticeList(pager, isDown);
        } else
        {
            // Both stop calls run because either a refresh or a load-more may be the pending
            // indicator.
            lv_common.stopLoadMore();
            lv_common.stopRefresh();
            PrintUtil.toast(activityContext, getString(R.string.pleaseCheckNet));
        }
    }

    private void noticeList(int pager, final boolean flush)
    {

        String url = "Driver/message";
        RequestParams params = new RequestParams();
        params.put("driver_id", SharedPrefUtil.getDriverId());
        params.put("token", 1);
        params.put("page", pager);
        HttpUtil.post(url, params, new JoyskimJsonHttpResponseHandler(activityContext, getString(R.string.noticeList))
        {
            // When the handler calls stopRefresh, both indicators are ended as well, since this
            // one handler serves both refresh and load-more requests.
            @Override
            public void stopRefresh()
            {
                super.stopRefresh();
                lv_common.stopRefresh();
                lv_common.stopLoadMore();
            }

            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try
                {
                    // The flush flag chosen by the caller decides whether the page replaces or
                    // extends the list; a parse failure is printed and the list stays as it was.
                    bindData(flush, response.toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    void bindData(boolean flush, String response)
    {
        NoticeListFeedBackModel model = JSON.parseObject(response, NoticeListFeedBackModel.class);
        List<NoticeModel> notices = model.getData();
        // A refresh clears the list even when the page comes back empty, so an empty first page
        // empties the screen. A load-more with no notices leaves the list untouched and sends no
        // change notice, while pager stays at the page it asked for.
        if (flush)
        {
            datas.clear();
            if (notices != null && notices.size() > 0)
            {
                datas.addAll(notices);
            }
            adapter.notifyDataSetChanged();
        } else
        {
            if (notices != null && notices.size() > 0)
            {
                datas.addAll(notices);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
