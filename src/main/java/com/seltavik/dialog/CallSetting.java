/*
 * Shows a dialog for setting how long a flash stays on and off for incoming calls, starting from
 * the values stored in Setting. The two seek bars update their millisecond labels as they move.
 * The test button starts and stops the shared StrobeRunner singleton on a fresh Thread, using the
 * current seek bar positions. Save writes the positions back to Setting and Cancel discards them;
 * both stop the runner before dismissing.
 */
package com.seltavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.seltavik.R;
import com.seltavik.manager.Setting;
import com.seltavik.utils.StrobeRunner;
import com.seltavik.view.CustomTextView;

public class CallSetting extends Dialog {

  // khai bao bien va widget
  private CustomTextView tv_onlength_incoming_call, tv_offlength_incoming_call, btn_test_start_incoming_call, btn_save_incoming_call, btn_cancel_incoming_call;
  private SeekBar seekBar_onLength_incoming_call, seekBar_offLength_incoming_call;

  private Setting setting;
  /**
   * Tracks whether the last test click started the runner; it flips on every test click,
   * separately from the button label.
   */
  private boolean isTestRunning;
  private Thread thread;
  private StrobeRunner runner;
  private boolean isBlink = false;
  private int offLength;
  private int onLength;

  // ham khoi tao
  public CallSetting(Context context) {
      super(context,R.style.StyleDialog);
      setContentView(R.layout.layout_dialog_call);


      // SmsSetting fetches this same runner instance, so tests started from either dialog drive
      // one object. The thread made here is never started, but it exists so that thread.isAlive()
      // can be called before the first test.
      runner = StrobeRunner.getInstance();
      thread = new Thread(runner);
      setting = new Setting(context);
      // khoi tao widget
      tv_onlength_incoming_call = findViewById(R.id.tv_onleng_in_coming_call);
      tv_offlength_incoming_call = findViewById(R.id.tv_off_length_incoming_call);
      btn_test_start_incoming_call = findViewById(R.id.btn_test_start_incoming_call);
      btn_save_incoming_call = findViewById(R.id.btn_save_incoming_call);
      btn_cancel_incoming_call = findViewById(R.id.btn_Cancel_incoming_call);
      seekBar_onLength_incoming_call = findViewById(R.id.seekbar_onlength_incoming_call);
      seekBar_offLength_incoming_call = findViewById(R.id.seekbar_off_length_incomming_call);

      // dat progess cho thanh seekbar
      seekBar_onLength_incoming_call.setProgress(setting.getOnlengthIncomingCall());
      // Stored values go straight into the bars, and SeekBar clamps anything outside its range,
      // while the labels below show the stored value itself.
      seekBar_offLength_incoming_call.setProgress(setting.getOfflengthIncomingCall());

      // dat text cho txt view
      tv_onlength_incoming_call.setText(setting.getOnlengthIncomingCall() + " ms");
      tv_offlength_incoming_call.setText(setting.getOfflengthIncomingCall() + " ms");

      // mo thanh seek bar
      seekBar_onLength_incoming_call.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              tv_onlength_incoming_call.setText(progress + " ms");
              // onLength mirrors the bar position; for example, dragging to 250 shows "250 ms" and
              // stores 250.
              onLength = seekBar.getProgress();
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {

          }
      });
      seekBar_offLength_incoming_call.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

          @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
              tv_offlength_incoming_call.setText(progress+" ms");
              offLength = seekBar.getProgress();
              Log.d("DEVLOG", "offlength_Call: " + offLength);
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
          }
      });

      isTestRunning = false;
      // btn test start
      btn_test_start_incoming_call.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // xet lai text btn
              if (btn_test_start_incoming_call.getText().equals("TEST START")) {
                  btn_test_start_incoming_call.setText("TEST STOP");
              } else {
                  btn_test_start_incoming_call.setText("TEST START");
              }

              if (isTestRunning) {
                  // If the runner thread has already ended, stop is skipped, but isTestRunning is
                  // still cleared below.
                  if (thread.isAlive()) {
                      runner.stop();
                  }
              } else {
                  // gan lai seek bar
                  thread = new Thread(runner);
                  runner.delayOn = seekBar_onLength_incoming_call.getProgress();
                  runner.delayOff = seekBar_offLength_incoming_call.getProgress();
                  thread.start();
              }
              isTestRunning = !isTestRunning;
          }
      });

      // btn save call
      btn_save_incoming_call.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              // Save stores the seek bars' progress, not the onLength and offLength fields, and
              // stops a running test, as Cancel does.
              runner.stop();
              setting.setOnlengthIncomingCall(seekBar_onLength_incoming_call.getProgress());
              setting.setOfflengthIncomingCall(seekBar_offLength_incoming_call.getProgress());
              Log.d("DEVLOG", "onlength_Call_pro: " + seekBar_onLength_incoming_call.getProgress());
              Log.d("DEVLOG", "offlength_Call_pro: " + seekBar_offLength_incoming_call.getProgress());

              Log.d("DEVLOG", "onlength_Call_ref: " + setting.getOnlengthIncomingCall());
              Log.d("DEVLOG", "offlength_Call_ref: " + setting.getOfflengthIncomingCall());
              dismiss();
          }
      });

      // btn cancel call
      btn_cancel_incoming_call.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              // Stopping here tells a test that is still running to end when the dialog closes
              // without saving.
              runner.stop();

              dismiss();
          }
      });
  }

  // ham constructor
  public CallSetting(Context context, int themeResId) {
      // Only applies the layout with the given theme; setting, runner and the button listeners are
      // not set in this constructor.
      super(context, themeResId);
      setContentView(R.layout.layout_dialog_call);
  }
}
