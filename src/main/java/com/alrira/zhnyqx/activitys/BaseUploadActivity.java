/*
 * Base screen for reporting crop conditions. It opens a multi-image selector, uploads the chosen
 * images with a location, type and description, and shows bottom dialogs that fill a TextView with
 * a chosen item. An upload takes two service calls: DistasterService.thumbnail turns the image
 * paths into thumbnails, then uploadImage sends them Base64-encoded with the report fields, and
 * only a successful answer closes the screen. The pickers share selectedPosition with their
 * adapters: each picker resets it to 0, a row click sets it, and notifyDataSetChanged redraws the
 * tick on that row. allEditPicker also stores its items in cropList, which cropListAdapter reads.
 */
package com.alrira.zhnyqx.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.service.disaster.DistasterService;
import com.alrira.zhnyqx.service.disaster.ImageUploadReq;
import com.alrira.zhnyqx.service.disaster.SmallResp;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.network.common.resp.BaseResp;
import com.zalvidor.appbase.ui.activities.BaseActivity;
import com.zalvidor.appbase.utils.Base64Image;

import io.github.lijunguan.imgselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseUploadActivity
      extends BaseActivity
{
   /**
    * Items of the picker last opened by allEditPicker; each call replaces it, and cropListAdapter
    * reads it.
    */
   private List<String> cropList;
   private List<String> riceList;
   private List<String> fruitList;
   private List<String> varietyList;
   private String[] cropName =
         {"双季早稻", "双季晚稻", "单季稻", "油菜", "茶叶", "杨梅", "柑橘", "葡萄"};
   private String[] riceSYQ =
         {"秧苗", "返青", "分蘖", "拔节", "孕穗", "抽穗", "灌浆", "成熟"};
   private String[] fruitSYQ =
         {"开花", "成熟"};
   private String[] variety =
         {"粮食作物", "油料作物", "经济作物"};
   /**
    * Row index ticked in the open picker. Both adapters share it, and it is reset to 0 whenever a
    * picker opens.
    */
   private int selectedPosition;


   @Override
   protected void onCreate(Bundle savedInstanceState)
   {

      super.onCreate(savedInstanceState);
   }

   @Override
   public int getContextViewId()
   {
      return R.layout.activity_base_upload;
   }

   @Override
   public String getTitleText()
   {
      return "上报";
   }

   /**
    * Lets the user pick up to nine images, shown three per row, with a camera entry and the
    * toolbar in the app's primary colour.
    */
   public void startPicturePicker()
   {
      ImageSelector.getInstance()
            .setSelectModel(ImageSelector.MULTI_MODE)
            .setMaxCount(9)
            .setGridColumns(3)
            .setShowCamera(true)
            .setToolbarColor(getResources().getColor(R.color.colorPrimary))
            .startSelect(this);
   }

   /**
    * Uploads the chosen images with a description, as a crop status report at the fixed position
    * 30.3012, 120.1488. With no images it only shows a toast.
    */
   public void submitDistar(final ArrayList<String> imgs, final String content)
   {
      // The first number is passed as latitude and the second as longitude; "1" is the type sent
      // with the request.
      uploadImages(imgs, 30.3012, 120.1488, "1", content);
   }

   /**
    * Uploads the chosen images with the params' "longitude", "latitude", "description" and "type".
    * It may be called from a worker thread that has prepared a Looper: the upload is started on
    * the main thread and that worker's Looper is told to quit, so its loop() returns.
    */
   public void uploadUserPhoto(final Map<String, String> params, final ArrayList<String> imgs)
   {
      // These are parsed on the calling thread before posting. A missing or non-numeric value
      // becomes null and is put into the request unchanged.
      final Double latitude = parseDouble(params.get("latitude"));
      final Double longitude = parseDouble(params.get("longitude"));
      final String type = params.get("type");
      final String description = params.get("description");
      // The upload and its toasts touch views, so they run on the main thread; the Runnable
      // captures these final locals.
      runOnUiThread(new Runnable()
      {
         @Override
         public void run()
         {
            uploadImages(imgs, latitude, longitude, type, description);
         }
      });
      // The main Looper is left running, so a call made on the main thread keeps its loop; a
      // thread with no Looper gets null here and nothing is quit.
      Looper looper = Looper.myLooper();
      if ((looper != null) && (looper != Looper.getMainLooper()))
      {
         looper.quitSafely();
      }
   }

   /**
    * Trims before parsing, so " 30.5 " gives 30.5; a null input or text such as "abc" gives null
    * instead of throwing.
    */
   private static Double parseDouble(String value)
   {
      try
      {
         return value == null ? null : Double.valueOf(value.trim());
      }
      catch (NumberFormatException e)
      {
         return null;
      }
   }

   /**
    * First asks for thumbnails, then sends them Base64-encoded and joined by "|", with the file
    * names joined the same way. Success shows a toast and closes the screen; a failed or missing
    * answer shows a toast and keeps it open.
    */
   private void uploadImages(final ArrayList<String> imgs, final Double latitude, final Double longitude,
         final String type, final String content)
   {
      // Created here but filled only inside the thumbnail callback, once the thumbnails are known.
      final ImageUploadReq uploadReq = new ImageUploadReq();

      // These collect the Base64 thumbnails and the original file names, each entry followed by
      // "|".
      final StringBuffer stringBuffer = new StringBuffer();
      final StringBuffer nameStringBuffer = new StringBuffer();
      if ((imgs != null) && (!imgs.isEmpty()))
      {
         // Shown before the first service call and hidden only when the upload answer arrives.
         showProgressBar();
         DistasterService.thumbnail(imgs, new CallBack<SmallResp>()
         {
            @Override
            public void onSuccess(SmallResp smallResp)
            {
               List<String> thumbs = smallResp.getImgs();
               if ((thumbs != null) && (!thumbs.isEmpty()))
               {
                  // Thumbnail i is paired with imgs.get(i), so the thumbnails must come back in
                  // the same order as the paths and be no more in number. The name comes from the
                  // original path, not from the thumbnail.
                  for (int i = 0; i < thumbs.size(); i++)
                  {
                     stringBuffer.append(Base64Image.GetImageStr(thumbs.get(i)));
                     nameStringBuffer.append(new File(imgs.get(i)).getName());
                     stringBuffer.append("|");
                     nameStringBuffer.append("|");
                  }
               }
               // Drops the trailing separator. For a.jpg and b.jpg the names buffer holds
               // "a.jpg|b.jpg|" and the request gets "a.jpg|b.jpg"; the image data is trimmed the
               // same way.
               uploadReq
                     .setImagename(nameStringBuffer.substring(0, nameStringBuffer.length() - 1));
               uploadReq.setImagebytes(stringBuffer.substring(0, stringBuffer.length() - 1));
               uploadReq
                     .setLatitude(latitude);
               uploadReq
                     .setLongitude(longitude);
               uploadReq
                     .setType(type);
               uploadReq
                     .setDescription(content);

               DistasterService.uploadImage(uploadReq,
                     new CallBack<BaseResp>()
                     {
                        @Override
                        public void onSuccess(BaseResp resp)
                        {
                           hiddenProgressBar();
                           // A response with no error counts as success. Otherwise the toast
                           // appends the server's description, or nothing if there is no response.
                           if ((resp != null) && (resp.getError() == null))
                           {
                              Toast.makeText(baseActivity, "上传成功", Toast.LENGTH_SHORT).show();
                              finish();
                           }
                           else
                           {
                              Toast.makeText(baseActivity, "上传失败" + (resp != null ? resp.getDescription() : ""), Toast.LENGTH_SHORT).show();
                           }
                        }
                     });
            }
         });
      }
      else
      {
         // Without images no service call is made, so the screen stays open.
         hiddenProgressBar();
         showToast("请选择灾情图片");
      }

   }

   /**
    * Bottom pickers over the crop names, the rice and fruit growth stages and the crop kinds.
    */
   public void cropPicker(TextView tv)
   {
      allBasePicker(tv, cropName);
   }

   public void RiceSYQPicker(TextView tv)
   {
      allBasePicker(tv, riceSYQ);
   }

   public void FruitSYQPicker(TextView tv)
   {
      allBasePicker(tv, fruitSYQ);
   }

   public void CropVarietyPicker(TextView tv)
   {
      allBasePicker(tv, variety);
   }

   public void allBasePicker(final TextView tv, String[] strings)
   {
      // Reset so the first row is ticked, matching the preview text set from strings[0]; strings
      // must hold at least one item.
      selectedPosition = 0;
      final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
      View contentView = LayoutInflater.from(this).inflate(R.layout.croppicker_dialog_layout, null);
      bottomDialog.setContentView(contentView);
      // Read after setContentView, which gives the view its layout params, since an inflate with a
      // null parent gives none. Setting the width to the screen width makes the dialog span the
      // display.
      ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
      layoutParams.width = getResources().getDisplayMetrics().widthPixels;
      contentView.setLayoutParams(layoutParams);
      bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
      bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
      bottomDialog.show();

      final TextView tvCrop = (TextView)contentView.findViewById(R.id.tv_crop);

      tvCrop.setText(strings[0]);

      Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
      btnConfirm.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Only confirm writes back to tv, using the preview text trimmed.
            tv.setText(tvCrop.getText().toString().trim());
            bottomDialog.dismiss();

         }
      });
      Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
      btnCancel.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            bottomDialog.dismiss();
         }
      });

      // Copies the array into one list that both the adapter and the click handler read, so a
      // clicked index maps to the text shown in that row.
      final List<String> list = new ArrayList<>();
      for (String string:strings)
      {
         list.add(string);
      }

      final ListView lvCrop = (ListView)contentView.findViewById(R.id.lv_crop);

      final AllBaseAdapter allBaseAdapter = new AllBaseAdapter(list);
      lvCrop.setAdapter(allBaseAdapter);
      allBaseAdapter.notifyDataSetChanged();

      lvCrop.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            // Moves the tick, because the adapter compares each row with selectedPosition when it
            // redraws.
            selectedPosition = position;
            tvCrop.setText(list.get(position));
            allBaseAdapter.notifyDataSetChanged();
         }
      });
   }

   public void allEditPicker(final TextView tv, String[] strings, final ViewGroup layout)
   {
      // Same bottom dialog as allBasePicker, but the choice lands in an EditText, so the user may
      // pick a row or type their own text.
      selectedPosition = 0;
      final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
      View contentView = LayoutInflater.from(this).inflate(R.layout.crop_et_picker, null);
      bottomDialog.setContentView(contentView);
      ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
      layoutParams.width = getResources().getDisplayMetrics().widthPixels;
      contentView.setLayoutParams(layoutParams);
      bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
      bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
      bottomDialog.show();

      final EditText etCrop = (EditText)contentView.findViewById(R.id.et_crop);

      etCrop.setText(strings[0]);

      Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
      btnConfirm.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            tv.setText(etCrop.getText().toString().trim());
            bottomDialog.dismiss();
            // Focus moves to layout so that getCurrentFocus() on the activity has a view whose
            // window token hideSoftInputFromWindow can use. HIDE_NOT_ALWAYS leaves open a keyboard
            // that was shown with SHOW_FORCED.
            layout.requestFocus();
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
               imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
            }

         }
      });
      Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
      btnCancel.setOnClickListener(EditCancelClickListener.create(this, bottomDialog, layout));


      // Replaces the shared field, so cropListAdapter and the click handler below both see this
      // call's items.
      cropList = new ArrayList<>();
      for (String string:strings)
      {
         cropList.add(string);
      }

      ListView lvCrop = (ListView)contentView.findViewById(R.id.lv_crop);

      final cropListAdapter cropAdapter = new cropListAdapter();
      lvCrop.setAdapter(cropAdapter);
      cropAdapter.notifyDataSetChanged();

      lvCrop.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id)
         {
            selectedPosition = position;
            etCrop.setText(cropList.get(position));
            cropAdapter.notifyDataSetChanged();
         }
      });
   }

   /**
    * Cancel counterpart of the edit picker's confirm. It dismisses the dialog and hides the
    * keyboard the same way, but it is given no TextView, so no chosen text is written.
    */
   void onEditCancelClick(Dialog bottomDialog, ViewGroup layout, View v)
   {
      bottomDialog.dismiss();
      layout.requestFocus();
      //隐藏键盘
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      if (imm.isActive()) {
         imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
      }
   }

   /**
    * Rows for allEditPicker. It reads the cropList field on every call, so it shows whatever list
    * the latest allEditPicker stored; the pickers index that list themselves rather than calling
    * getItem or getItemId.
    */
   class cropListAdapter extends BaseAdapter
   {

      @Override
      public int getCount()
      {
         return cropList.size();
      }

      @Override
      public Object getItem(int position)
      {
         return null;
      }

      @Override
      public long getItemId(int position)
      {
         return 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
         View view;
         // Reuses a recycled row when the ListView offers one.
         if (convertView == null)
         {
            view = View.inflate(getApplicationContext(), R.layout.crop_item, null);
         }
         else
         {
            view = convertView;
         }
         TextView itemTvCrop = (TextView)view.findViewById(R.id.item_tv_crop);
         ImageView itemIvTick = (ImageView)view.findViewById(R.id.item_iv_tick);
         itemTvCrop.setText(cropList.get(position));
         // Both branches set the tick and the text colour, since a recycled row may still show
         // another row's state.
         if (position == selectedPosition)
         {
            itemIvTick.setVisibility(View.VISIBLE);
            itemTvCrop.setTextColor(Color.rgb(35,213,193));
         }
         else
         {
            itemIvTick.setVisibility(View.GONE);
            itemTvCrop.setTextColor(Color.BLACK);
         }
         return view;
      }
   }

   /**
    * Row adapter for allBasePicker lists. It behaves like cropListAdapter but uses the list it is
    * given, and it ticks the row at the shared selectedPosition.
    */
   class AllBaseAdapter extends BaseAdapter
   {
      private List<String> mlist;
      AllBaseAdapter(List<String> strList)
      {
         // Keeps the caller's list itself, the same one that allBasePicker's click handler
         // indexes.
         this.mlist = strList;
      }
      @Override
      public int getCount()
      {
         return mlist.size();
      }

      @Override
      public Object getItem(int position)
      {
         return null;
      }

      @Override
      public long getItemId(int position)
      {
         return 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
         View view;
         if (convertView == null)
         {
            view = View.inflate(getApplicationContext(), R.layout.crop_item, null);
         }
         else
         {
            view = convertView;
         }
         TextView itemTvCrop = (TextView)view.findViewById(R.id.item_tv_crop);
         ImageView itemIvTick = (ImageView)view.findViewById(R.id.item_iv_tick);
         itemTvCrop.setText(mlist.get(position));
         // Reads the outer selectedPosition, so the tick follows whichever picker last set it.
         if (position == selectedPosition)
         {
            itemIvTick.setVisibility(View.VISIBLE);
            itemTvCrop.setTextColor(Color.rgb(35,213,193));
         }
         else
         {
            itemIvTick.setVisibility(View.GONE);
            itemTvCrop.setTextColor(Color.BLACK);
         }
         return view;
      }
   }
}
