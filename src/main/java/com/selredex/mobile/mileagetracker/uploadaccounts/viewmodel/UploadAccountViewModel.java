package com.selredex.mobile.mileagetracker.uploadaccounts.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage;
import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount;

import java.util.List;

/**
 * The mileage-tracker accounts trips can be uploaded to, and the one chosen for automatic upload,
 * read from the account storage.
 */
public class UploadAccountViewModel extends ViewModel {

    private final MileageTrackerAccountStorage mileageTrackerAccountStorage;
    private final MutableLiveData<List<MileageTrackerAccount>> mileageTrackerAccounts = new MutableLiveData<>();
    private final MutableLiveData<MileageTrackerAccount> autoUploadAccount = new MutableLiveData<>();

    public UploadAccountViewModel(MileageTrackerAccountStorage mileageTrackerAccountStorage) {
        this.mileageTrackerAccountStorage = mileageTrackerAccountStorage;
        mileageTrackerAccounts.setValue(mileageTrackerAccountStorage.findAll());
        autoUploadAccount.setValue(mileageTrackerAccountStorage.findDefaultAccount());
    }

    public LiveData<List<MileageTrackerAccount>> getMileageTrackerAccounts() {
        return mileageTrackerAccounts;
    }

    public LiveData<MileageTrackerAccount> getAutoUploadAccount() {
        return autoUploadAccount;
    }

    /** Stores the account with this id as the one trips are uploaded to automatically. */
    public void saveAutoUploadAccount(String id) {
        mileageTrackerAccountStorage.saveDefaultAccount(id);
        autoUploadAccount.setValue(mileageTrackerAccountStorage.findDefaultAccount());
    }
}
