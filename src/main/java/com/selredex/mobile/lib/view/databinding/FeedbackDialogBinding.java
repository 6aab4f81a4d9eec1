/*
 * Binds the feedback_dialog layout: a ConstraintLayout root with two
 * ResourceProviderAppCompatButton children and four ResourceProviderTextView children, exposed as
 * public final fields. Both inflate overloads end in bind, which looks up each child by id. bind
 * either builds the binding or throws an exception naming the first id it did not find. A binding
 * holds view references only and keeps no other state.
 */
package com.selredex.mobile.lib.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.lib.view.R;

/**
 * A ViewBinding that operates on a feedback_dialog.xml view.
 */
public final class FeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResourceProviderAppCompatButton closeButton;

  @NonNull
  public final ResourceProviderTextView googlePromptReminderText;

  @NonNull
  public final ResourceProviderTextView leaveFeedback;

  @NonNull
  public final ResourceProviderTextView message;

  @NonNull
  public final ResourceProviderAppCompatButton noThanks;

  @NonNull
  public final ResourceProviderTextView title;

  private FeedbackDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResourceProviderAppCompatButton closeButton,
      @NonNull ResourceProviderTextView googlePromptReminderText,
      @NonNull ResourceProviderTextView leaveFeedback, @NonNull ResourceProviderTextView message,
      @NonNull ResourceProviderAppCompatButton noThanks,
      @NonNull ResourceProviderTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.googlePromptReminderText = googlePromptReminderText;
    this.leaveFeedback = leaveFeedback;
    this.message = message;
    this.noThanks = noThanks;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params without attaching.
    // addView then does the attach, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. For example, if close_button
      // and google_prompt_reminder_text exist but leave_feedback does not, id becomes
      // leave_feedback and message, no_thanks and title are never checked.
      ResourceProviderAppCompatButton closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton == null) {
        id = R.id.close_button;
        break missingId;
      }
      ResourceProviderTextView googlePromptReminderText = ViewBindings.findChildViewById(rootView, R.id.google_prompt_reminder_text);
      if (googlePromptReminderText == null) {
        id = R.id.google_prompt_reminder_text;
        break missingId;
      }
      ResourceProviderTextView leaveFeedback = ViewBindings.findChildViewById(rootView, R.id.leave_feedback);
      if (leaveFeedback == null) {
        id = R.id.leave_feedback;
        break missingId;
      }
      ResourceProviderTextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }
      ResourceProviderAppCompatButton noThanks = ViewBindings.findChildViewById(rootView, R.id.no_thanks);
      if (noThanks == null) {
        id = R.id.no_thanks;
        break missingId;
      }
      // This title lookup uses this module's R.id.title, not the framework title id that the
      // preference bindings in this package use.
      ResourceProviderTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new FeedbackDialogBinding((ConstraintLayout) rootView, closeButton,
          googlePromptReminderText, leaveFeedback, message, noThanks, title);
    }
    // This is reached only after a break. getResourceName turns the stored id into a readable
    // name, and the failure surfaces as a NullPointerException instead of a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
