/*
 * Binds the reminder create/edit screen's views to fields of a CreateEditActivity, and routes
 * clicks on seven views to the activity's handler methods. All of this happens in the constructor.
 * It looks up each view by id inside the given root view and writes it into the activity's fields.
 * Views that get a click listener are also kept in this object's own fields, so unbind can detach
 * their listeners later. unbind may run once: it nulls the activity's view fields, then clears
 * each listener, and a second call throws.
 */
package com.soltanex.Reminder.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltanex.marathibible.R;

public class CreateEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private CreateEditActivity target;

  /**
   * The seven click-target views are kept here so unbind can remove their listeners. Five of them
   * (the time, date, icon, colour and repeat rows) have no activity field at all, so this is the
   * only reference to them.
   */
  private View foreverSwitchView;

  private View foreverRowView;

  private View timeRowView;

  private View dateRowView;

  private View iconSelectView;

  private View colourSelectView;

  private View repeatRowView;

  /**
   * view is the root that every id is searched under. Every lookup is required, so a layout
   * missing any of these ids makes the constructor throw, and the quoted string names the field or
   * method in the error.
   */
  public CreateEditActivity_ViewBinding(CreateEditActivity target, View view) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.create_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.titleEditText = Utils.findRequiredViewAsType(view, R.id.notification_title, "field 'titleEditText'", EditText.class);
    target.contentEditText = Utils.findRequiredViewAsType(view, R.id.notification_content, "field 'contentEditText'", EditText.class);
    target.timeText = Utils.findRequiredViewAsType(view, R.id.time, "field 'timeText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(view, R.id.date, "field 'dateText'", TextView.class);
    target.repeatText = Utils.findRequiredViewAsType(view, R.id.repeat_day, "field 'repeatText'", TextView.class);
    // The switch is both a field and a click target. It is found once as a plain View, then cast
    // to SwitchCompat for the activity field, while the uncast reference carries the listener.
    View foreverSwitchButton = Utils.findRequiredView(view, R.id.switch_toggle, "field 'foreverSwitch' and method 'switchClicked'");
    target.foreverSwitch = Utils.castView(foreverSwitchButton, R.id.switch_toggle, "field 'foreverSwitch'", SwitchCompat.class);
    foreverSwitchView = foreverSwitchButton;
    // The debouncing listener filters rapid repeated clicks before it calls switchClicked. The
    // anonymous class captures target, so it holds the activity until the listener is removed.
    foreverSwitchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchClicked();
      }
    });
    target.timesEditText = Utils.findRequiredViewAsType(view, R.id.show_times_number, "field 'timesEditText'", EditText.class);
    // Tapping anywhere on the row calls toggleSwitch, which is a separate handler from the
    // switch's own switchClicked.
    View foreverRowButton = Utils.findRequiredView(view, R.id.forever_row, "field 'foreverRow' and method 'toggleSwitch'");
    target.foreverRow = Utils.castView(foreverRowButton, R.id.forever_row, "field 'foreverRow'", LinearLayout.class);
    foreverRowView = foreverRowButton;
    foreverRowButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleSwitch();
      }
    });
    target.bottomRow = Utils.findRequiredViewAsType(view, R.id.bottom_row, "field 'bottomRow'", LinearLayout.class);
    // bottomView is stored as a plain View with no type cast, unlike the typed lookups around it.
    target.bottomView = Utils.findRequiredView(view, R.id.bottom_view, "field 'bottomView'");
    target.showText = Utils.findRequiredViewAsType(view, R.id.show, "field 'showText'", TextView.class);
    target.timesText = Utils.findRequiredViewAsType(view, R.id.times, "field 'timesText'", TextView.class);
    target.iconText = Utils.findRequiredViewAsType(view, R.id.select_icon_text, "field 'iconText'", TextView.class);
    target.colourText = Utils.findRequiredViewAsType(view, R.id.select_colour_text, "field 'colourText'", TextView.class);
    target.imageColourSelect = Utils.findRequiredViewAsType(view, R.id.colour_icon, "field 'imageColourSelect'", ImageView.class);
    target.imageIconSelect = Utils.findRequiredViewAsType(view, R.id.selected_icon, "field 'imageIconSelect'", ImageView.class);
    target.imageWarningTime = Utils.findRequiredViewAsType(view, R.id.error_time, "field 'imageWarningTime'", ImageView.class);
    target.imageWarningDate = Utils.findRequiredViewAsType(view, R.id.error_date, "field 'imageWarningDate'", ImageView.class);
    target.imageWarningShow = Utils.findRequiredViewAsType(view, R.id.error_show, "field 'imageWarningShow'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // From here on the rows are click targets only, and the activity receives no field for them.
    View timeRowButton = Utils.findRequiredView(view, R.id.time_row, "method 'timePicker'");
    timeRowView = timeRowButton;
    timeRowButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.timePicker();
      }
    });
    View dateRowButton = Utils.findRequiredView(view, R.id.date_row, "method 'datePicker'");
    dateRowView = dateRowButton;
    dateRowButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // datePicker is the only handler here that is passed the clicked view.
        target.datePicker(clicked);
      }
    });
    View iconSelectButton = Utils.findRequiredView(view, R.id.icon_select, "method 'iconSelector'");
    iconSelectView = iconSelectButton;
    iconSelectButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iconSelector();
      }
    });
    View colourSelectButton = Utils.findRequiredView(view, R.id.colour_select, "method 'colourSelector'");
    colourSelectView = colourSelectButton;
    colourSelectButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.colourSelector();
      }
    });
    View repeatRowButton = Utils.findRequiredView(view, R.id.repeat_row, "method 'repeatSelector'");
    repeatRowView = repeatRowButton;
    repeatRowButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repeatSelector();
      }
    });
  }

  @Override
  public void unbind() {
    CreateEditActivity target = this.target;
    // this.target doubles as the bound flag, and it is cleared before any other work so a repeated
    // call fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.titleEditText = null;
    target.contentEditText = null;
    target.timeText = null;
    target.dateText = null;
    target.repeatText = null;
    target.foreverSwitch = null;
    target.timesEditText = null;
    target.foreverRow = null;
    target.bottomRow = null;
    target.bottomView = null;
    target.showText = null;
    target.timesText = null;
    target.iconText = null;
    target.colourText = null;
    target.imageColourSelect = null;
    target.imageIconSelect = null;
    target.imageWarningTime = null;
    target.imageWarningDate = null;
    target.imageWarningShow = null;
    target.toolbar = null;

    // Removing each listener drops its captured reference to the activity, so views that outlive
    // this binding no longer keep the activity reachable.
    foreverSwitchView.setOnClickListener(null);
    foreverSwitchView = null;
    foreverRowView.setOnClickListener(null);
    foreverRowView = null;
    timeRowView.setOnClickListener(null);
    timeRowView = null;
    dateRowView.setOnClickListener(null);
    dateRowView = null;
    iconSelectView.setOnClickListener(null);
    iconSelectView = null;
    colourSelectView.setOnClickListener(null);
    colourSelectView = null;
    repeatRowView.setOnClickListener(null);
    repeatRowView = null;
  }
}
