/*
 * Requests the child cities of the region whose id arrives in the "id" extra and lists them, and a
 * tapped row stores that city's id and name through SPUtils before calling
 * ExitMultipleActivity.removeActivity. A progress dialog is shown before the request and dismissed
 * in both callbacks. cityList is the shared state: the success callback fills it and MyAdapter
 * reads it by position for counting, labels and taps.
 */
package com.solrador.carwash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrador.carwash.R;
import com.solrador.carwash.bean.BaseResponse;
import com.solrador.carwash.bean.CityBean;
import com.solrador.carwash.common.HttpImpl;
import com.solrador.carwash.utils.ExitMultipleActivity;
import com.solrador.carwash.utils.SPUtils;
import com.solrador.carwash.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.register_selectcity)
public class Register_selectcity extends Activity {

    /**
     * Bound by ViewUtils.inject in onCreate; null before that.
     */
    @ViewInject(R.id.selcetcityview)
    private ListView listview;
    /**
     * Only appended to, never cleared, so calling selectcity a second time would add the same
     * cities again after the first set.
     */
    private List<CityBean> cityList = new ArrayList<CityBean>();
    private String proviceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        ExitMultipleActivity.getExitMultipleActivity().addExitActivity(this);

        // The fetch starts as soon as the screen is created; the list stays empty until the reply
        // arrives.
        selectcity();
    }


    //选择城市
    public void selectcity() {
        final Intent intent = getIntent();
        Utils.showProgress("正在获取", Register_selectcity.this);
        Map<String, String> mapc = new HashMap<>();

        // The server filters by parentId, taken from the "id" extra; it is null if the caller did
        // not set it.
        mapc.put("parentId", intent.getStringExtra("id"));
        HttpImpl.getInstance().selectcity(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyAdapter adapter;
                Utils.disProgress(Register_selectcity.this);
                Log.i("log", responseInfo.result);
                // This three-argument BaseResponse form is read through getArray(), unlike the
                // two-argument form elsewhere that is read through getData().
                BaseResponse<CityBean> baseResponse = new BaseResponse<CityBean>(responseInfo.result, CityBean.class, 1);
                // A code other than 1 leaves the list empty with no message; the progress dialog
                // has already been dismissed above.
                if (baseResponse.getCode() == 1) {
                    cityList.addAll(baseResponse.getArray());
                    // A new adapter is set on each successful reply rather than notifying an
                    // existing one.
                    adapter = new MyAdapter(Register_selectcity.this);
                    listview.setAdapter(adapter);
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.disProgress(Register_selectcity.this);
                Toast.makeText(Register_selectcity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }, mapc);
    }

    @OnClick(R.id.re_city_return)
    public void screturn(View v) {
        finish();
    }


    /**
     * Caches the row's single TextView so recycled rows skip the lookup.
     */
    static class ViewHolder {
        public TextView title;
    }

    //数据适配器
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The row count follows cityList directly, so rows appear only once the callback has
            // filled it.
            return cityList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the CityBean; code that needs the city reads
            // cityList.get(position).
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // 自定义视图
            ViewHolder holder = null;
            //如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent drops the layout_ attributes on the root of
                // seletprocity.
                convertView = mInflater.inflate(R.layout.seletprocity, null);
                holder.title = (TextView) convertView.findViewById(R.id.xianshiview);
                ViewUtils.inject(holder, convertView);
                // The holder is stored on the view so that a recycled convertView takes the else
                // branch below.
                convertView.setTag(holder);//绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
            }
            holder.title.setText(cityList.get(position).getName());
            // A new listener is attached on every bind because a recycled view can show a
            // different position; each listener captures the position it was bound with.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping row 2, for example, saves cityList.get(2)'s id and name.
                    String address = cityList.get(position).getName();
                    //城市ID
                    SPUtils.setCityId(Register_selectcity.this, cityList.get(position).getId());
                    //设置点击地址
                    SPUtils.setSelectAddress(Register_selectcity.this,address);
                    // Both SPUtils writes come before removeActivity, so the id is already stored
                    // when Register_inputpass reads it with SPUtils.getCityId.
                    ExitMultipleActivity.getExitMultipleActivity().removeActivity();
                }
            });
            return convertView;
        }
    }



}
