/*
 * Lists document types as tappable text rows and forwards the chosen type to a
 * DocumentTypeClickListener. updateTypes replaces the contents of the list passed in, each row
 * shows a type's description, and clicks look the item up in that same list by the holder's
 * current position. Bind failures are written to the audit and crash logs instead of being thrown.
 */
package com.selredex.mobile.feature.i9.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.feature.i9.R
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.ocr.i9.domain.model.DocumentType

@LogCtrl(LogModule.OCR)
class DocumentTypeAdapter(
    private val documentTypes: ArrayList<DocumentType>,
    private val documentTypeClickListener: DocumentTypeClickListener
) : RecyclerView.Adapter<DocumentTypeAdapter.DocumentTypeViewHolder>() {

    private var logger: Logger = getLogger()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentTypeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.document_type_row, parent, false)
        return DocumentTypeViewHolder(view)
    }

    override fun getItemCount() = documentTypes.size

    /**
     * Clears and refills the caller's list in place, then notifyDataSetChanged redraws all rows,
     * which keeps click lookups and displayed text in step.
     */
    fun updateTypes(types: List<DocumentType>) {
        documentTypes.clear()
        documentTypes.addAll(types)
        notifyDataSetChanged()
    }

    /**
     * A bind error is logged rather than rethrown, leaving the row with whatever text it showed
     * before.
     */
    override fun onBindViewHolder(holder: DocumentTypeViewHolder, position: Int) {
        try {
            holder.bind(documentTypes[position])
        } catch (e: Exception) {
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Ocr.ocrCapturedReceiptsListError(e))
            logger.atCrashReport().log(e)
        }
    }

    inner class DocumentTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null when the inflated row has no view with this id; bind then sets nothing.
         */
        private var textDocumentType: TextView? = itemView.findViewById(R.id.textViewDocumentType)

        init {
            // Reads the position at click time so the item matches the current list after
            // updateTypes; a click during a layout pass, when no position is valid, is ignored.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    documentTypeClickListener.onDocumentTypeSelected(documentTypes[position])
                }
            }
        }

        fun bind(type: DocumentType) {
            textDocumentType?.text = type.description
        }
    }
}
