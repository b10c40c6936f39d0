/*
 * Edits one entry of a brand page (a company showcase, a company history step or a personal
 * gallery), picked by the "single_line_alter" extra, and hands it back through setResult. Picked
 * photos go from the picker into onActivityResult, are compressed one by one, collected by the
 * handler, and then uploaded; each uploaded server path joins selectedPhotos, which the grid
 * shows. count tracks finished uploads, and the finish button builds a result only once count
 * matches the picked photos. A history entry arrives as a JSON array plus an index, and the whole
 * edited array is sent back.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.HttpUtils.OkHttpUtil;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.base.BaseActivity;
import com.pridaria.chart.wubapp.ui.events.BrandPictureEvent;
import com.pridaria.chart.wubapp.ui.login_page.entity.UpLoadPictureRoot;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyProgressData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.commom.ToastUtil;
import com.pridaria.chart.wubapp.utils.uploadimg.PhotoAdapter;
import com.pridaria.chart.wubapp.utils.uploadimg.RecyclerItemClickListener;
import com.pridaria.chart.wubapp.utils.url.UrlUitls;
import com.pridaria.chart.wubapp.view.DoubleDatePickerDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BrandAlterAndAddActivity extends BaseActivity {

    /**
     * Entry kind from the "single_line_alter" extra; it picks which fields show, the title, and
     * which result code finish sends. initView calls equals on it, so the extra must be present.
     */
    private String type;
    private TextView textView_delete;
    private TextView textView_title;
    private EditText editText_put;
    private TextView textView_time;
    private RecyclerView recyclerView;
    private ImageView imageView_test;
    private RelativeLayout relativeLayout_time;
    private DatePicker datePicker;
    private String startTime;
    private PhotoAdapter photoAdapter;
    /**
     * Server paths from uploads, or paths loaded from history; the adapter draws from this list,
     * and finish joins it with commas.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Index of the edited entry in the history array; a value at or past size means a new entry.
     */
    private int pos;
    /**
     * JSON array of entries, parsed in initData and rebuilt when a history entry is finished.
     */
    private String history; //从Activity界面传递过来的data

    private LinearLayout linearLayout_loading;

    private String images;
    /**
     * Number of entries the caller holds; pos below it means edit, and with exactly one entry the
     * delete button stays hidden.
     */
    private int size;
    /**
     * Collects selected paths, each followed by a comma, when finish builds its result.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Raw paths from the last picker result; null until the first pick, and finish checks for
     * that.
     */
    List<String> photos = null;
    /**
     * Paths after compression, or the original path when compression fails; uploads start once it
     * is as long as photos.
     */
    List<String> scale_photos = new ArrayList<>();
    /**
     * Reset at the start of each upload batch; success, failure and a non-retried error status
     * each add one.
     */
    int count = 0;//已处理的上传次数

    /**
     * Grid index stored by showPopUpWindow and read when button1 removes that photo.
     */
    int position = 0;
    @Override
    public int getContentViewId() {
        return R.layout.brand_alter_and_add_activity;
    }

    @Override
    public void beforeInitView() {
        pos = getIntent().getIntExtra("position", 0);
        history = getIntent().getStringExtra("history");
        type = getIntent().getStringExtra("single_line_alter");
        size = getIntent().getIntExtra("size",0);
    }

    @Override
    public void initView() {
        textView_time = findViewByIdNoCast(R.id.textView_time);
        linearLayout_loading = findViewByIdNoCast(R.id.linearLayout_loading);
        textView_delete = findViewByIdNoCast(R.id.textView_delete);
        textView_title = findViewByIdNoCast(R.id.textView_title);
        editText_put = findViewByIdNoCast(R.id.editText_put);
        recyclerView = findViewByIdNoCast(R.id.recycler_view);
        relativeLayout_time = findViewByIdNoCast(R.id.relativeLayout_time);
        setOnClick(findViewByIdNoCast(R.id.button_finish), findViewByIdNoCast(R.id.imageView_back), textView_delete,
                findViewByIdNoCast(R.id.textView_calendar));

        // Showcase hides the time row and delete button, history shows everything, and the
        // personal gallery shows only photos; any other type keeps the layout defaults.
        if (type.equals("企业展示")) {
            relativeLayout_time.setVisibility(View.GONE);
            textView_delete.setVisibility(View.GONE);
            editText_put.setVisibility(View.VISIBLE);
        } else if (type.equals("企业历程")) {
            relativeLayout_time.setVisibility(View.VISIBLE);
            textView_delete.setVisibility(View.VISIBLE);
            editText_put.setVisibility(View.VISIBLE);
        } else if (type.equals("个人风采")) {
            relativeLayout_time.setVisibility(View.GONE);
            textView_delete.setVisibility(View.GONE);
            editText_put.setVisibility(View.GONE);
        }
        if (size==1){
            textView_delete.setVisibility(View.GONE);  //只有一条时不显示删除按钮
        }
        textView_title.setText(type);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Five columns in a vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // View type 1 is the add tile, which opens the picker limited to the room left
                // under nine photos; any other tile opens the delete prompt.
                if (photoAdapter.getItemViewType(position) == 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(getMaxCount())
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .start(BrandAlterAndAddActivity.this);
                } else {
                    showPopUpWindow(position);
                }
            }
        }));
    }

    @Override
    public void initData() {
        // Loads an existing entry only when history is present and pos points into it; otherwise
        // the screen starts blank as a new entry.
        if (!StringUtil.isEmpty(history) && pos < size) {
            List<CompanyProgressData> list = new Gson().fromJson(history, new TypeToken<List<CompanyProgressData>>() {
            }.getType());

            startTime = list.get(pos).getstartTime();
            // startTime is stored in seconds, and getTime turns it into year-month text.
            textView_time.setText("时间:"+getTime(Long.valueOf(list.get(pos).getstartTime())));
            editText_put.setText(list.get(pos).getIntroduce());
            // String.split drops trailing empty pieces, so a stored value "a,b," yields two paths.
            String[] img = list.get(pos).getimages().split(",");//选取图片地址字符串
            for (int i = 0; i < img.length; i++) {
                selectedPhotos.add(img[i]);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Delete-confirm button: the loop removes an item only when position lies within the
            // list, and the popup closes either way.
            case R.id.button1:
                for (int i = selectedPhotos.size()-1; i >=0; i--) {
                    if (i == position){
                             selectedPhotos.remove(position);
                             photoAdapter.notifyDataSetChanged();
                           break;
                       }
                    }
                 popupWindow.dismiss();
                break;
            case R.id.button2:
                popupWindow.dismiss();
                break;
            // Clears the time label, text and adapter path list, then posts a BrandPictureEvent;
            // startTime and history are left unchanged.
            case R.id.textView_delete://删除整条内容
                textView_time.setText("时间:xxxx-xx");
                editText_put.setText("");
                editText_put.setHint("请输入相应内容");
                photoAdapter.getPhotoPaths().clear();
                photoAdapter.notifyDataSetChanged();
                ToastUtil.showToast("删除成功");
                EventBus.getDefault().post(new BrandPictureEvent("企业品牌"));
                break;
            case R.id.textView_calendar:
                // Today's date becomes the dialog's starting value.
                final Calendar c = Calendar.getInstance();
                DoubleDatePickerDialog doubleDatePickerDialog =
                        new DoubleDatePickerDialog(this, 0,
                                new DoubleDatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                                        // DatePicker months are zero-based, so month index 2
                                        // becomes "03" and day 5 becomes "05", which fits the
                                        // yyyy-MM-dd pattern parsed below.
                                        String mm = (startMonthOfYear + 1) + "";
                                        String dd = startDayOfMonth + "";
                                        if (mm.length() == 1) {
                                            mm = "0" + mm;
                                        }
                                        if (dd.length() == 1) {
                                            dd = "0" + dd;
                                        }
                                        String time = startYear + "-" + mm + "-" + dd;
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        java.util.Date date = null;
                                        try {
                                            date = sdf.parse(time);
                                            Date date1 = new Date();
                                            // A date later than now shows a toast and returns,
                                            // which leaves both startTime and the label unchanged.
                                            if (date.getTime() > date1.getTime()) {
                                                ToastUtil.showToast("时间不能超过当前时间");
                                                return;
                                            }
                                            // Milliseconds divided by 1000, so startTime is in
                                            // seconds, the unit getTime expects.
                                            startTime = date.getTime() / 1000 + "";//时间戳
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // The label shows the year and an unpadded month, so month
                                        // index 2 appears as 3.
                                        textView_time.setText("时间:" + startYear + "-" + (startMonthOfYear + 1));
                                    }
                                },
                                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                                false);
                doubleDatePickerDialog.show();
                break;
            case R.id.button_finish://点击完成按钮
                // A result is built only when nothing was picked or every upload of the last pick
                // has finished; otherwise a wait toast shows.
                if (photos == null || count == photos.size()) {
                    Intent intent = new Intent();
                    if (type.equals("个人风采")) {
                        // Each type refuses to finish until a picker result has arrived on this
                        // screen, that is, until photos is not null.
                        if (photos == null) {
                            ToastUtil.showToast("请完善个人风采图片!");
                            return;
                        }
                       for (int i =0; i<selectedPhotos.size();i++){
                           Log.i("msg", "图片地址 " +  selectedPhotos.get(i));
                           stringBuffer.append(selectedPhotos.get(i));
                           stringBuffer.append(",");
                       }
                      // Result 3000 carries the comma-joined paths with the trailing comma kept.
                      intent.putExtra("single_line_alter",stringBuffer.toString());
                      setResult(3000, intent);
                      finish();

                    } else {//当为企业展示或者企业历程时
                        String content = editText_put.getText().toString();
                        if (StringUtil.isEmpty(content)) {
                            ToastUtil.showToast("请输入描述性信息");
                            return;
                        }
                        if (type.equals("企业展示")) {
                            if (photos == null) {
                                ToastUtil.showToast("请完善企业展示图片!");
                                return;
                            }
                            for (int i =0; i<selectedPhotos.size();i++){
                                Log.i("msg", "图片地址 " +  selectedPhotos.get(i));
                                stringBuffer.append(selectedPhotos.get(i));
                                stringBuffer.append(",");
                            }
                            // Result 800 carries the description and the path list joined by
                            // "&&&&".
                            intent.putExtra("single_line_alter", editText_put.getText().toString()+"&&&&"+stringBuffer.toString());
                            setResult(800, intent);
                            finish();
                        } else {
                            if (photos == null) {
                                ToastUtil.showToast("请完善企业历程图片!");
                                return;
                            }
                            if (startTime == null) {
                                ToastUtil.showToast("请添加历程时间");
                                return;
                            }

                            JSONObject object = new JSONObject();
                            JSONArray jsonArray = null;
                            try {
                                int count = 0;
                                for (count = 0; count < selectedPhotos.size(); count++) {
                                    Log.i("msg", "图片地址 " + selectedPhotos.get(count));
                                    stringBuffer.append(selectedPhotos.get(count));
                                    stringBuffer.append(",");
                                }
                                String con = stringBuffer.toString();
                                // Cuts the last comma: paths a and b build "a,b," and become
                                // "a,b".
                                images = con.length() > 0 ? con.substring(0, con.length()-1) : con;
                                object.put("startTime", startTime);
                                object.put("introduce", editText_put.getText().toString());
                                object.put("images", images);
                                // A brand's history, when handed in, gets the entry at pos (edit) or at
                                // its end (add); else the shared array of the fill-up steps does.
                                jsonArray = StringUtil.isEmpty(history) ? BaseApplication.newJSONArray() : new JSONArray(history);
                                // JSONArray.put(index, value) replaces the value at that index:
                                // with size 3, pos 1 overwrites entry 1, while pos 3 puts at index
                                // 3, the array's length.
                                jsonArray.put(pos < size ? pos : jsonArray.length(), object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LogUtil.i("msg", "数据源长度:"+jsonArray.length());
                            // The array length goes back as a string, and the whole array as
                            // "history"; the fill-up steps read it from BaseApplication.newJSONArray().
                            intent.putExtra("single_line_alter",jsonArray.length()+"");
                            intent.putExtra("history", jsonArray.toString());
                            // Result code 900 marks a history entry; the array length and JSON go
                            // in the two extras.
                            setResult(900,intent);
                            finish();
                        }
                    }
                }else {
                    ToastUtil.showToast("正在加载图片,请稍后..");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only successful results carrying request code 233 or 666.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                for (
                        String img : photos) {
                    LogUtil.i("msg", "图片地址:" + img);
                }
            }
            if (photos != null) {
                scale_photos.clear();//每一次初始化清空加载到地址集合 防止重复
                // Each file is compressed on its own; every outcome, success or failure, reaches
                // the handler, which starts the uploads once all have arrived.
                for (String url : photos) {
                    LogUtil.i("msg", "优化图片 " + url);
         //进行图片压缩
                    compressWithLs(new File(url));
                }
            }
        }
    }

    /**
     * Sends each path as a separate upload; callbacks can arrive in any order, so count, not list
     * order, decides when the loading panel hides.
     */
    private void upLoadImgs(final List<String> photos) {
        linearLayout_loading.setVisibility(View.VISIBLE);
        // Reset here so the finish button waits for this batch only.
        count = 0;
        for (String path : photos) {
            // Each request posts one file under the "image" parameter to the avatar endpoint.
            String url2 = UrlUitls.getApiAddress("/api/v1/user/avatar", true);
            final List<OkHttpUtil.Param> list = new ArrayList<>();
            LogUtil.i("msg", "图片地址:" + path);
            list.add(new OkHttpUtil.Param("image", path));
            OkHttpUtil.uploadImage(url2, new OkHttpUtil.ResultCallback() {
                // Set while this path is re-sent after a 4001, so a repeated 4001 is not re-sent again.
                private boolean tokenRetried;

                @Override
                public void onSuccess(Object response) {
                    LogUtil.i("msg", "上传头像返回" + response.toString());
                    UpLoadPictureRoot headPortraitRoot = new Gson().fromJson(response.toString(), UpLoadPictureRoot.class);
                    // A 4001 status triggers one token refresh and resend; after a resend
                    // tokenRetried is true, so a second 4001 is counted as done, and any other
                    // status clears the flag.
                    boolean retryToken = headPortraitRoot.getStatus() == 4001 && !tokenRetried;
                    tokenRetried = retryToken;
                    if (headPortraitRoot.getStatus() == 200) {
                        LogUtil.i("msg", headPortraitRoot.toString());
                        // The server's src is stored, not the local path, so the result carries
                        // uploaded addresses.
                        selectedPhotos.add(headPortraitRoot.getData().getSrc());
                        photoAdapter.notifyDataSetChanged();
                        count++;
                        if (count == photos.size()) {
                          linearLayout_loading.setVisibility(View.GONE);
                        }
                    } else if (retryToken) {
                        //刷新token
                        BaseApplication.newInstance().getLoginToken();
                        // Reuses this callback and the same parameters, so the resend's reply goes
                        // through the same checks; count is not raised until that reply.
                        OkHttpUtil.uploadImage(UrlUitls.getApiAddress("/api/v1/user/avatar", true), this, list);
                    }else {
                        count++;
                        if (count == photos.size()) {
                            linearLayout_loading.setVisibility(View.GONE);
                        }
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    ToastUtil.showToast("获取数据失败!");
                    // Failed uploads still count, so the batch can still reach photos.size() and
                    // unblock the finish button.
                    count++;
                    if (count == photos.size()) {
                        linearLayout_loading.setVisibility(View.GONE);
                    }
                }
            }, list);
        }
    }

    /**
     * 时间戳转换成时间
     */
    private String getTime(long time) {
        // time is in seconds, so 60 becomes 60000 ms; SimpleDateFormat formats it in the device's
        // default time zone.
        Date date = new Date(time * 1000);//秒
        LogUtil.i("msg", "毫秒 " + time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String str=sdf.format(date);
        LogUtil.i("msg", "时间:" + str);
        return str;
    }

    private int getMaxCount() {
        // Room left under nine photos; for example, 4 selected leaves 5.
        return selectedPhotos.size() == 0 ? 9 : 9 - selectedPhotos.size();
    }


    /**
     * Latest popup, kept so button1 and button2 can dismiss it in onClick.
     */
    PopupWindow popupWindow = null;

    /**
     * Shows a centred confirm popup for the photo at pos and routes its two buttons to this
     * activity's onClick.
     */
    private void showPopUpWindow(int pos) {
        position =  pos;
        //获取布局资源
        View view = View.inflate(this, R.layout.ensure_delete_picture,
                null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewByIdNoCast(R.id.linearLayout_root), Gravity.CENTER, 0, 0);

        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 =  (Button) view.findViewById(R.id.button2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        // 设置背景颜色变暗
        backgroundAlpha(0.2f);
        // Restores full window alpha however the popup is closed, undoing the 0.2 dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景颜色
                backgroundAlpha(1f);
            }
        });
    }



    /**
     * Sets the whole window's alpha, from 0 for transparent to 1 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 压缩图片,完成后把路径交给handler
     *
     * @param file
     */
    private void compressWithLs(final File file) {
        // Compresses with Luban's third gear and names the output after the current time in
        // milliseconds.
        Luban.get(this)
                .load(file)
                .putGear(Luban.THIRD_GEAR)
                .setFilename(System.currentTimeMillis() + "")
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogUtil.i("msg", "开始优化");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.i("msg", "优化后路径 " + file.getAbsolutePath());
                        Message msg = Message.obtain();
                        String path = file.getAbsolutePath();
                        msg.obj = path;
                        // Passes the path through the handler so scale_photos is changed on the
                        // handler's thread.
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        LogUtil.i("msg", "错误");
                        // On failure the original file path is sent instead, so the handler's
                        // total still reaches photos.size().
                        Message msg = Message.obtain();
                        msg.obj = file.getAbsolutePath();
                        handler.sendMessage(msg);
                    }
                }).launch();    //启动压缩
    }


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String new_path = (String) msg.obj;
            scale_photos.add(new_path);
            LogUtil.i("msg", "压缩数量 " + scale_photos.size());
            LogUtil.i("msg", "选取图片数量 " + photos.size());
            // Uploads start once per pick, when the last compressed path arrives.
            if (scale_photos.size() == photos.size()) {//当压缩数量等于图片数量
                LogUtil.i("msg", "开始上传图片");
                upLoadImgs(scale_photos);
            }
        }
    };
}
