package com.seltavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.seltavik.R;
import com.seltavik.manager.Setting;
import com.seltavik.view.CustomTextView;

/**
 * Dialog for picking a battery percentage on a seek bar. Save stores the value through Setting and
 * passes it to the registered listener; cancel only closes.
 */
public class BatterySetting extends Dialog {
  //khai bao bi'ne^' va widget
  private CustomTextView tv_percent_batery, btn_save_percent_batery, btn_cancel_percent_batery;
  private SeekBar seekBar_percent_batery;
  private Setting setting;
  public OnDismisListener onDismisListener;

  // ham listener
  public interface OnDismisListener {
      public void onDismis(String value);
  }

  // ham listener
  public void setCustomClickListener(OnDismisListener event) {
      // Only one listener is kept; a later call replaces the earlier one. Save calls it
      // unconditionally, so it must be set before save is pressed.
      onDismisListener = event;
  }

  // ham khoi tao
  public BatterySetting(Context context) {
      super(context,R.style.StyleDialog);
      setContentView(R.layout.layout_dialog_battery);
      setting = new Setting(context);

      // khoi tao widget
      tv_percent_batery = findViewById(R.id.tv_percent_battery);
      seekBar_percent_batery = findViewById(R.id.seekbar_percentt_battery);
      btn_save_percent_batery = findViewById(R.id.btn_save_percent_battery);
      btn_cancel_percent_batery = findViewById(R.id.btn_cancel_percent_battery);

      // dat phan tram pin
      seekBar_percent_batery.setProgress(setting.getBattery());
      // The label is filled from the same stored value as the seek bar, so both agree when the
      // dialog opens, e.g. stored 20 shows "20%".
      tv_percent_batery.setText(setting.getBattery() + "%");

      // thanh seekbar duoc keo
      seekBar_percent_batery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              // gan phan tram vao txt
              tv_percent_batery.setText(seekBar.getProgress() + "%");
          }

          // ham bat dau keo seekbar
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          // dung lai khi keo seekbar
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
          }
      });

      // an btn save
      btn_save_percent_batery.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // luu phan tram pin
              setting.setBattery(seekBar_percent_batery.getProgress());
              Log.d("DEVLOG", "battery: " + setting.getBattery());

              // The listener gets the value read back from Setting after storing, as a string,
              // e.g. progress 35 arrives as "35".
              onDismisListener.onDismis(setting.getBattery() + "");
              // dong dialog
              dismiss();
          }
      });

      // an btn cancel
      btn_cancel_percent_batery.setOnClickListener(new View.OnClickListener() {

          // Cancel closes without storing and without calling the listener.
          @Override
          public void onClick(View v) {
              // dong dialog
              dismiss();
          }
      });

  }

  // ham constructor
  public BatterySetting(Context context, int themeResId) {
      super(context, themeResId);
      setContentView(R.layout.layout_dialog_battery);

  }

}
