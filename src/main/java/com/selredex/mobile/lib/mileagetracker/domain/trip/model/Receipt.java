/*
 * Persists one receipt of a trip with a URI string, a description and an amount. Only the
 * description setter changes its input; the other setters store values as given.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Receipt extends RealmObject {
    private String receiptUri;
    private String description;
    private float amount;
    
    @PrimaryKey
    private String id;

    public String getReceiptUri() {
        return receiptUri;
    }

    public void setReceiptUri(final String receiptUri) {
        this.receiptUri = receiptUri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        // A null description becomes an empty string, and other text loses leading and trailing
        // whitespace, so "  Lunch " is stored as "Lunch"; after this setter runs, getDescription
        // does not return null.
        if(description == null) {
            this.description = "";
        }
        else {
            this.description = description.trim();
        }
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(final float amount) {
        this.amount = amount;
    }

    public String getId()
    {
        return id;
    }

    public Receipt setId(final String id)
    {
        this.id = id;
        return this;
    }
}
