/*
 * Edits a single receipt made of an image, a description and an amount. onCreate adds a view-less
 * PickImageFragment as a child, and the replace-image control asks it for a new image.
 * onImageCaptured stores the URI it receives in imageUri and loads the image into the ImageView
 * with Glide. getReceipt assembles a Receipt from imageUri and the two text fields, and bind fills
 * those same views from an existing receipt. Tapping the image or its hint opens
 * ExpandReceiptActivity with the image URI.
 */
package com.selredex.mobile.mileagetracker.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.selredex.mobile.lib.extensions.OnClickCallback;
import com.selredex.mobile.lib.extensions.ViewExtensionsHelper;
import com.selredex.mobile.lib.logger.data.LoggerExtensionsKt;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt;
import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.activity.ExpandReceiptActivity;

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
public class ReceiptDetailFragment extends Fragment implements ImageCapturedListener {

    /**
     * Logger that receives the audit events for taps and failed amount parsing.
     */
    private final Logger logger = LoggerFactory.getLogger(ReceiptDetailFragment.class);
    private ImageView receiptImage;
    private EditText receiptDescription;
    private EditText receiptAmount;
    /**
     * Stays null until an image is captured or bound; getReceipt dereferences it, so it needs an
     * image to be set first.
     */
    private Uri imageUri;
    private PickImageFragment pickImageFragment;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_details, container, false);
        // pickImageFragment is created in onCreate, which runs before onCreateView, so it already
        // exists when this tap handler fires.
        ViewExtensionsHelper.setSafeOnClickListener(view.findViewById(R.id.replaceImage), new OnClickCallback() {
            @Override
            public void onClick() {
                LoggerExtensionsKt.atInternalAndExternalAudit(logger)
                        .log(UserActionLogEvent.MileageTracker.replaceImageTapped.INSTANCE);
                pickImageFragment.getReceiptImage();
            }
        });

        // A single listener is shared by the tap-to-expand hint and the image itself, so both open
        // the same full-screen view.
        View.OnClickListener expandReceiptActivity = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerExtensionsKt.atInternalAndExternalAudit(logger)
                        .log(UserActionLogEvent.MileageTracker.tapToExpandImage.INSTANCE);

                // Builds a full receipt only to get its image URI; does nothing if no image has
                // been set yet.
                if (imageUri == null) {
                    return;
                }
                Receipt receipt = getReceipt();
                Intent intent = new Intent(getContext(), ExpandReceiptActivity.class);
                // Passes the image URI as a string under the key ocrImageUri.
                intent.putExtra("ocrImageUri", receipt.getReceiptUri());
                startActivity(intent);
            }
        };

        view.findViewById(R.id.tapToExpand).setOnClickListener(expandReceiptActivity);
        view.findViewById(R.id.receiptImage).setOnClickListener(expandReceiptActivity);

        receiptDescription = view.findViewById(R.id.receiptDescription);
        receiptAmount = view.findViewById(R.id.receiptAmount);
        receiptImage = view.findViewById(R.id.receiptImage);
        ImageView cancelButton = view.findViewById(R.id.cancelReceiptAction);
        title = view.findViewById(R.id.receiptActionTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole host activity, not just this fragment, so any unsaved
                // edits are dropped.
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickImageFragment = new PickImageFragment();
        // The child is added with a tag and no container, so it has no view on screen and serves
        // only as the image source.
        getChildFragmentManager().beginTransaction().add(pickImageFragment, "PickImageFragment").commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onImageCaptured(Uri uri) {
        setImage(uri);
    }

    private void setImage(Uri uri) {
        imageUri = uri;
        // fitCenter scales the image to fit inside the ImageView while keeping its aspect ratio.
        Glide.with(getContext()).load(imageUri).fitCenter().into(receiptImage);
    }

    /**
     * Throws a NullPointerException if no image URI has been set. An unparsable amount is logged
     * and stored as zero rather than failing.
     */
    public Receipt getReceipt() {
        Receipt receipt = new Receipt();

        receipt.setReceiptUri(imageUri.toString());
        try {
            // For example, the text "12.5" gives 12.5, while an empty or non-numeric field throws
            // NumberFormatException and falls into the catch.
            float amount = Float.valueOf(receiptAmount.getText().toString());
            receipt.setAmount(amount);
        }
        catch (NumberFormatException e) {
            LoggerExtensionsKt.atInternalAndExternalAudit(logger)
                    .log(AppBehaviorLogEvent.MileageTracker.tripReceiptFailure.INSTANCE);
            receipt.setAmount(0.0F);
        }

        receipt.setDescription(receiptDescription.getText().toString());
        return receipt;
    }

    /**
     * Needs onCreateView to have run, because it writes into the views found there; an amount of
     * 12.5 is shown as "12.5".
     */
    public void bind(Receipt receipt) {
        receiptDescription.setText(receipt.getDescription());
        receiptAmount.setText(String.valueOf(receipt.getAmount()));
        setImage(Uri.parse(receipt.getReceiptUri()));
    }

    /**
     * Exposes the heading view so the host can set its text.
     */
    public TextView getTitle() {
        return title;
    }
}
