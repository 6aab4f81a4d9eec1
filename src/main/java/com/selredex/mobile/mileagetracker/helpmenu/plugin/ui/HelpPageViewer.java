/*
 * Shows the bundled help manual PDF. On Lollipop and later it opens the in-app HelpPageActivity;
 * on older versions it copies the PDF from assets into a subfolder of the public Downloads
 * directory and offers a chooser of apps that can view it through a FileProvider URI. Failures on
 * the older path are logged and shown in a toast.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.file.FileHelper;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;

public class HelpPageViewer
{
	private Context context;

	/**
	 * Package-private, so code outside this package gets an instance through
	 * HelpPageViewerFactory.
	 */
	HelpPageViewer(Context context)
	{
		this.context = context;
	}

	public void viewHelpFile()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Intent pdfViewer = new Intent(context, HelpPageActivity.class);
			context.startActivity(pdfViewer);
		}
		else
		{
			tryPdfViewerAppChooser();
		}
	}

	private void tryPdfViewerAppChooser()
	{
		try
		{
			File helpFile = copyHelpFileFromAssetsToStorage();

			// The authority must match the FileProvider declared with this package name plus
			// ".provider", and the read-permission flag lets the chosen app open the URI.
			Uri helpFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", helpFile);
			Intent pdf = new Intent(Intent.ACTION_VIEW, helpFileUri);
			pdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			Intent chooser = Intent.createChooser(pdf, context.getString(R.string.open_help_file));
			context.startActivity(chooser);
		}
		catch(Exception ex)
		{
			ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
			Toast.makeText(context, R.string.error_download_help_file, Toast.LENGTH_LONG).show();
		}
	}

	private File copyHelpFileFromAssetsToStorage() throws Exception
	{
		String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ExampleCo";
		File helpFileStorageDir = new File(filePath);
		if(!helpFileStorageDir.exists())
		{
			helpFileStorageDir.mkdirs();
		}

		File helpFile = new File(helpFileStorageDir, "MileageTrackerHelpManual.pdf");
		// FileOutputStream truncates an existing file, so each call overwrites the previous copy.
		FileHelper.copyFile(context.getAssets().open("MileageTrackerHelpManual.pdf"), new FileOutputStream(helpFile));
		return helpFile;
	}
}
