/*
 * Wraps the view tree of the auto_tracking_hours_picker_modal layout, whose root must be a
 * ScrollView, and keeps a direct reference to 27 named child views so callers avoid repeated id
 * lookups. A caller either uses one of the inflate overloads, which inflate the layout and pass
 * the root to bind, or calls bind on a tree it already has. bind resolves every id in a fixed
 * order and builds the object only when all are found. Otherwise it throws before any instance
 * exists, so a constructed binding never holds a null view.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderRadioButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderSwitchCompat;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderToggleButton;
import com.selredex.mobile.mileagetracker.R;

public final class AutoTrackingHoursPickerModalBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed through getRoot; bind casts the view it
   * receives to ScrollView before storing it here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up by R.id.auto_tracking_hours, which is a separate id from R.id.autoTrackingHours used
   * for autoTrackingHours1, so the two fields refer to different views.
   */
  @NonNull
  public final ConstraintLayout autoTrackingHours;

  @NonNull
  public final ResourceProviderTextView autoTrackingHours1;

  @NonNull
  public final LinearLayout businessHours;

  @NonNull
  public final RecyclerView businessHoursRecyclerView;

  /**
   * Its two buttons, businessHoursTypeAllDayButton and businessHoursTypeCustomButton, are also
   * bound as their own fields, and bind finds them by searching from the root rather than from
   * this group.
   */
  @NonNull
  public final RadioGroup businessHoursType;

  @NonNull
  public final ResourceProviderRadioButton businessHoursTypeAllDayButton;

  @NonNull
  public final ResourceProviderRadioButton businessHoursTypeCustomButton;

  @NonNull
  public final ResourceProviderTextView daysOfTheWeek;

  @NonNull
  public final LinearLayout daysOfWeek;

  /**
   * endTime and startTime are typed as plain Button, so any Button subclass under those ids
   * satisfies the lookup.
   */
  @NonNull
  public final Button endTime;

  /**
   * Each of the seven weekday toggles has its own id and field, and they sit in alphabetical order
   * among the other fields, not in week order.
   */
  @NonNull
  public final ResourceProviderToggleButton friday;

  @NonNull
  public final ResourceProviderTextView hours;

  /**
   * Typed only as View, so any view class under R.id.lineDivider passes the lookup.
   */
  @NonNull
  public final View lineDivider;

  @NonNull
  public final ResourceProviderToggleButton monday;

  @NonNull
  public final ConstraintLayout sameHours;

  @NonNull
  public final ResourceProviderSwitchCompat sameHoursEachDay;

  /**
   * A Guideline is a View like the rest, so it is resolved and null-checked the same way even
   * though it only positions other views.
   */
  @NonNull
  public final Guideline sameHoursGuideline;

  @NonNull
  public final ResourceProviderToggleButton saturday;

  @NonNull
  public final Button startTime;

  @NonNull
  public final ResourceProviderToggleButton sunday;

  @NonNull
  public final ResourceProviderToggleButton thursday;

  @NonNull
  public final ResourceProviderSwitchCompat trackTripsOutsideBusinessHours;

  @NonNull
  public final LinearLayout trackingHoursContainer;

  @NonNull
  public final ResourceProviderTextView trackingTimesTitle;

  @NonNull
  public final ResourceProviderToggleButton tuesday;

  @NonNull
  public final ResourceProviderToggleButton wednesday;

  @NonNull
  public final ConstraintLayout weekDayButtonChain;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references.
   */
  private AutoTrackingHoursPickerModalBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout autoTrackingHours,
      @NonNull ResourceProviderTextView autoTrackingHours1, @NonNull LinearLayout businessHours,
      @NonNull RecyclerView businessHoursRecyclerView, @NonNull RadioGroup businessHoursType,
      @NonNull ResourceProviderRadioButton businessHoursTypeAllDayButton,
      @NonNull ResourceProviderRadioButton businessHoursTypeCustomButton,
      @NonNull ResourceProviderTextView daysOfTheWeek, @NonNull LinearLayout daysOfWeek,
      @NonNull Button endTime, @NonNull ResourceProviderToggleButton friday,
      @NonNull ResourceProviderTextView hours, @NonNull View lineDivider,
      @NonNull ResourceProviderToggleButton monday, @NonNull ConstraintLayout sameHours,
      @NonNull ResourceProviderSwitchCompat sameHoursEachDay,
      @NonNull Guideline sameHoursGuideline, @NonNull ResourceProviderToggleButton saturday,
      @NonNull Button startTime, @NonNull ResourceProviderToggleButton sunday,
      @NonNull ResourceProviderToggleButton thursday,
      @NonNull ResourceProviderSwitchCompat trackTripsOutsideBusinessHours,
      @NonNull LinearLayout trackingHoursContainer,
      @NonNull ResourceProviderTextView trackingTimesTitle,
      @NonNull ResourceProviderToggleButton tuesday,
      @NonNull ResourceProviderToggleButton wednesday,
      @NonNull ConstraintLayout weekDayButtonChain) {
    this.rootView = rootView;
    this.autoTrackingHours = autoTrackingHours;
    this.autoTrackingHours1 = autoTrackingHours1;
    this.businessHours = businessHours;
    this.businessHoursRecyclerView = businessHoursRecyclerView;
    this.businessHoursType = businessHoursType;
    this.businessHoursTypeAllDayButton = businessHoursTypeAllDayButton;
    this.businessHoursTypeCustomButton = businessHoursTypeCustomButton;
    this.daysOfTheWeek = daysOfTheWeek;
    this.daysOfWeek = daysOfWeek;
    this.endTime = endTime;
    this.friday = friday;
    this.hours = hours;
    this.lineDivider = lineDivider;
    this.monday = monday;
    this.sameHours = sameHours;
    this.sameHoursEachDay = sameHoursEachDay;
    this.sameHoursGuideline = sameHoursGuideline;
    this.saturday = saturday;
    this.startTime = startTime;
    this.sunday = sunday;
    this.thursday = thursday;
    this.trackTripsOutsideBusinessHours = trackTripsOutsideBusinessHours;
    this.trackingHoursContainer = trackingHoursContainer;
    this.trackingTimesTitle = trackingTimesTitle;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.weekDayButtonChain = weekDayButtonChain;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, the same object bind received, so callers
   * can use scroll methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static AutoTrackingHoursPickerModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException after inflation.
   */
  @NonNull
  public static AutoTrackingHoursPickerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so parent only supplies the root's LayoutParams and attachment happens
    // explicitly below; with true, inflate would return parent instead of the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.auto_tracking_hours_picker_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id under rootView with ViewBindings.findChildViewById, then either
   * returns a full binding or throws NullPointerException naming the first id not found. Each
   * lookup result is cast to the local's declared type, so a view found under an id but of another
   * class throws ClassCastException at that assignment.
   */
  @NonNull
  public static AutoTrackingHoursPickerModalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field name order and stop at the first miss; if both friday and monday were
      // absent, friday is checked first and becomes the id in the message.
      id = R.id.auto_tracking_hours;
      ConstraintLayout autoTrackingHours = ViewBindings.findChildViewById(rootView, id);
      if (autoTrackingHours == null) {
        break missingId;
      }

      id = R.id.autoTrackingHours;
      ResourceProviderTextView autoTrackingHours1 = ViewBindings.findChildViewById(rootView, id);
      if (autoTrackingHours1 == null) {
        break missingId;
      }

      id = R.id.businessHours;
      LinearLayout businessHours = ViewBindings.findChildViewById(rootView, id);
      if (businessHours == null) {
        break missingId;
      }

      id = R.id.businessHoursRecyclerView;
      RecyclerView businessHoursRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursRecyclerView == null) {
        break missingId;
      }

      id = R.id.businessHoursType;
      RadioGroup businessHoursType = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursType == null) {
        break missingId;
      }

      id = R.id.businessHoursTypeAllDayButton;
      ResourceProviderRadioButton businessHoursTypeAllDayButton = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursTypeAllDayButton == null) {
        break missingId;
      }

      id = R.id.businessHoursTypeCustomButton;
      ResourceProviderRadioButton businessHoursTypeCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursTypeCustomButton == null) {
        break missingId;
      }

      id = R.id.daysOfTheWeek;
      ResourceProviderTextView daysOfTheWeek = ViewBindings.findChildViewById(rootView, id);
      if (daysOfTheWeek == null) {
        break missingId;
      }

      id = R.id.daysOfWeek;
      LinearLayout daysOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (daysOfWeek == null) {
        break missingId;
      }

      id = R.id.endTime;
      Button endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.friday;
      ResourceProviderToggleButton friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.hours;
      ResourceProviderTextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.monday;
      ResourceProviderToggleButton monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.sameHours;
      ConstraintLayout sameHours = ViewBindings.findChildViewById(rootView, id);
      if (sameHours == null) {
        break missingId;
      }

      id = R.id.sameHoursEachDay;
      ResourceProviderSwitchCompat sameHoursEachDay = ViewBindings.findChildViewById(rootView, id);
      if (sameHoursEachDay == null) {
        break missingId;
      }

      id = R.id.sameHoursGuideline;
      Guideline sameHoursGuideline = ViewBindings.findChildViewById(rootView, id);
      if (sameHoursGuideline == null) {
        break missingId;
      }

      id = R.id.saturday;
      ResourceProviderToggleButton saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.startTime;
      Button startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.sunday;
      ResourceProviderToggleButton sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      ResourceProviderToggleButton thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.trackTripsOutsideBusinessHours;
      ResourceProviderSwitchCompat trackTripsOutsideBusinessHours = ViewBindings.findChildViewById(rootView, id);
      if (trackTripsOutsideBusinessHours == null) {
        break missingId;
      }

      id = R.id.tracking_hours_container;
      LinearLayout trackingHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackingHoursContainer == null) {
        break missingId;
      }

      id = R.id.tracking_times_title;
      ResourceProviderTextView trackingTimesTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackingTimesTitle == null) {
        break missingId;
      }

      id = R.id.tuesday;
      ResourceProviderToggleButton tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      ResourceProviderToggleButton wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.weekDayButtonChain;
      ConstraintLayout weekDayButtonChain = ViewBindings.findChildViewById(rootView, id);
      if (weekDayButtonChain == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the ScrollView cast happens here, after the
      // child checks, so a missing child is reported before a wrong root type.
      return new AutoTrackingHoursPickerModalBinding((ScrollView) rootView, autoTrackingHours,
          autoTrackingHours1, businessHours, businessHoursRecyclerView, businessHoursType,
          businessHoursTypeAllDayButton, businessHoursTypeCustomButton, daysOfTheWeek, daysOfWeek,
          endTime, friday, hours, lineDivider, monday, sameHours, sameHoursEachDay,
          sameHoursGuideline, saturday, startTime, sunday, thursday, trackTripsOutsideBusinessHours,
          trackingHoursContainer, trackingTimesTitle, tuesday, wednesday, weekDayButtonChain);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate overloads never hand out a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
