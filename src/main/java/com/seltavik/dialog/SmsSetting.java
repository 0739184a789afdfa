package com.seltavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.seltavik.R;
import com.seltavik.manager.Setting;
import com.seltavik.utils.StrobeRunner;
import com.seltavik.view.CustomTextView;

/**
 * Dialog for the incoming-SMS flash on and off lengths in ms and a blink time in seconds. The test
 * starts the StrobeRunner and schedules its stop after the chosen time.
 */
public class SmsSetting extends Dialog {

  // khai bao bien va widget
  private CustomTextView tv_onlength_incoming_sms, tv_offlength_incoming_sms, tv_time_incoming_sms, btn_test_start_incoming_sms, btn_save_incoming_sms, btn_cancel_incoming_sms;
  private SeekBar seekBar_onLength_incoming_sms, seekBar_offLength_incoming_sms, seekBar_time_incoming_sms;
  private Setting setting;
  private boolean isTestRunning;
  private StrobeRunner runner;
  private Thread thread;
  private Handler handler = new Handler();

  // ham khoi tao
  public SmsSetting(Context context) {
      super(context,R.style.StyleDialog);
      setContentView(R.layout.layout_dialog_sms);

      setting = new Setting(context);
      runner = StrobeRunner.getInstance();
      // This thread is never started. It exists so thread.isAlive() can be asked before the first
      // test run.
      thread = new Thread(runner);
      // khoi tao widget
      tv_onlength_incoming_sms = findViewById(R.id.tv_onleng_in_coming_sms);
      tv_offlength_incoming_sms = findViewById(R.id.tv_off_leng_in_coming_sms);
      tv_time_incoming_sms = findViewById(R.id.tv_time_incoming_sms);
      btn_test_start_incoming_sms = findViewById(R.id.btn_test_start_incoming_sms);
      btn_save_incoming_sms = findViewById(R.id.btn_save_incoming_sms);
      btn_cancel_incoming_sms = findViewById(R.id.btn_Cancel_incoming_sms);
      seekBar_onLength_incoming_sms = findViewById(R.id.seekbar_onlength_incoming_sms);
      seekBar_offLength_incoming_sms = findViewById(R.id.seekbar_off_length_incomming_sms);
      seekBar_time_incoming_sms = findViewById(R.id.seekbar_time_incoming_sms);

      // dat progess cho thanh seekbar
      seekBar_onLength_incoming_sms.setProgress(setting.getOnlengthIncomingSms());
      seekBar_offLength_incoming_sms.setProgress(setting.getOfflengthIncomingSms());
      // Progress is set from stored values before the listeners are attached below, so no listener
      // runs for these initial values.
      seekBar_time_incoming_sms.setProgress(setting.getTimesBlinkSms());

      // dat gia tri cho textview
      tv_onlength_incoming_sms.setText(setting.getOnlengthIncomingSms() + " ms");
      tv_offlength_incoming_sms.setText(setting.getOfflengthIncomingSms() + " ms");
      // Blink time is shown with an "s" suffix because it counts seconds, unlike the two "ms"
      // lengths.
      tv_time_incoming_sms.setText(setting.getTimesBlinkSms() + " s");

      // dat gia tri max seekbar time
      seekBar_time_incoming_sms.setMax(10);

      // khoi tao mo dong seek bar on lenght
      seekBar_onLength_incoming_sms.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

          // thay doi gia tri seekbar on length sms
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
              tv_onlength_incoming_sms.setText(seekBar.getProgress()+" ms");
          }

          // bat dau mo seekbar
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          // dung mo seekbar
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
          }
      });

      // khoi tao mo dong seek bar of lenght
      seekBar_offLength_incoming_sms.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

          // thay doi gia tri seekbar off length sms
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
              tv_offlength_incoming_sms.setText(seekBar.getProgress()+" ms");
          }

          // bat dau mo seekbar
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          // dung mo seekbar
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
          }
      });

      // khoi tao tao mo dong seek bar time
      seekBar_time_incoming_sms.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              tv_time_incoming_sms.setText(seekBar.getProgress() + " s");
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
          }
      });

      // btn save sms
      btn_save_incoming_sms.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              // All three values come from the seek bars at the moment of the click. A running
              // test is left going.
              setting.setOnlengthIncomingSms(seekBar_onLength_incoming_sms.getProgress());
              setting.setOfflengthIncomingSms(seekBar_offLength_incoming_sms.getProgress());
              setting.setTimesBlinkSms(seekBar_time_incoming_sms.getProgress());

              Log.d("DEVLOG", "save sms: " + setting.getOnlengthIncomingSms());
              Log.d("DEVLOG", "save sms: " + setting.getOfflengthIncomingSms());
              Log.d("DEVLOG", "save sms: " + setting.getTimesBlinkSms());
              dismiss();
          }
      });

      // btn tast start
      isTestRunning = false;
      btn_test_start_incoming_sms.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // xet lai text button
              if (btn_test_start_incoming_sms.getText().equals("TEST START")) {
                  // The label flips by exact text match, separately from isTestRunning. If the
                  // button text does not start as exactly "TEST START", label and running state
                  // disagree.
                  btn_test_start_incoming_sms.setText("TEST STOP");
              } else {
                  btn_test_start_incoming_sms.setText("TEST START");
              }

              if (isTestRunning) {
                  // Stop is requested only while the thread is alive, but isTestRunning still
                  // flips, so the next click always starts a new run.
                  if (thread.isAlive()) {
                      runner.stop();
                  }
              } else {
                  // A Java Thread can be started only once, so every test run wraps the runner in
                  // a fresh Thread.
                  thread = new Thread(runner);
                  // Delays are set before start() so the run uses the current unsaved seek-bar
                  // values.
                  runner.delayOn = seekBar_onLength_incoming_sms.getProgress();
                  runner.delayOff = seekBar_offLength_incoming_sms.getProgress();
                  thread.start();
              }

              isTestRunning = !isTestRunning;

              // ham delay nhap nhay den
              // A stop is posted on every click, including clicks that stop the test; the one an
              // earlier click posted is dropped, so it cannot cut this run short.
              handler.removeCallbacksAndMessages(null);
              handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {

                      runner.stop();
                      isTestRunning = false;
                      btn_test_start_incoming_sms.setText("TEST START");
                  }
              }, seekBar_time_incoming_sms.getProgress() * 1000);
          }
      });

      // btn cancel sms
      btn_cancel_incoming_sms.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              // Cancel only closes the dialog. It stores nothing and does not call stop(), so a
              // running test ends only through a posted stop.
              dismiss();
          }
      });

  }

  // ham constructor
  public SmsSetting(Context context, int themeResId) {
      super(context, themeResId);
      setContentView(R.layout.layout_dialog_sms);

  }

}
