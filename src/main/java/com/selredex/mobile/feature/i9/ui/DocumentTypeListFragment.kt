/*
 * Shows the document types held in the activity-scoped I9ViewModel's i9Data and lets the user
 * narrow them by typing and pick one. onViewCreated resolves the NavController and builds the
 * adapter before setupView runs, because the list setup and the search filter both use that
 * adapter. Each search edit swaps the adapter's list for a filtered copy of documentTypes.
 * Choosing a type writes it to the shared view model and pops back.
 */
package com.selredex.mobile.feature.i9.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selredex.mobile.feature.i9.I9ViewModel
import com.selredex.mobile.feature.i9.R
import com.selredex.mobile.feature.i9.databinding.FragmentDocumetTypeListBinding
import com.selredex.mobile.feature.i9.ui.adapter.DocumentTypeAdapter
import com.selredex.mobile.feature.i9.ui.adapter.DocumentTypeClickListener
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.ocr.i9.domain.model.DocumentType
import com.selredex.mobile.lib.view.viewbinding.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint(Fragment::class)
class DocumentTypeListFragment : Hilt_DocumentTypeListFragment(R.layout.fragment_documet_type_list),
    DocumentTypeClickListener {

    lateinit var adapter: DocumentTypeAdapter
    /**
     * Scoped to the activity, so the selectedDocumentType written here is still there after
     * popBackStack.
     */
    private val viewModel: I9ViewModel by activityViewModels()
    private val binding: FragmentDocumetTypeListBinding by viewBinding {
        FragmentDocumetTypeListBinding.bind(it)
    }
    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        // Must come before setupView: initializeRecyclerView and filter read this lateinit field.
        adapter = DocumentTypeAdapter(arrayListOf(), this)
        setupView()
    }

    private fun setupView() {
        initializeRecyclerView()

        viewModel.i9Data?.let {
            // The string resource is a format pattern that receives documentCategory. With no
            // i9Data, the title keeps its layout text.
            binding.listTitle.text = String.format(
                getResourceProvider().getString(R.string.m2g_i9_document_type),
                it.documentCategory
            )
        }

        binding.backButton.setOnClickListener {
            navController.popBackStack()
        }

        setupEditTextSearch()

    }

    private fun setupEditTextSearch() {
        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Runs after every edit. Empty text brings back the whole list, since every
                // description contains "".
                filter(s.toString())
            }
        })
    }

    // Case-insensitive match of the keyword against each type's description
    private fun filter(keyword: String) {
        // If i9Data or documentTypes is null, the list is left as it was. Example: keyword "PASS"
        // becomes "pass" and keeps a type described "Passport".
        viewModel.i9Data?.let { i9Data ->
            i9Data.documentTypes?.let { list ->
                adapter.updateTypes(
                    list.filter {
                        // Locale.ROOT keeps the lowercasing the same whatever the device language
                        // is.
                        it.description.lowercase(Locale.ROOT)
                            .contains(keyword.lowercase(Locale.ROOT))
                    }
                )
            }
        }
    }

    private fun initializeRecyclerView() {
        binding.recyclerViewDocumentTypes.adapter = adapter
        binding.recyclerViewDocumentTypes.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewDocumentTypes.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )

        // Fills the list with every type before any search text exists.
        viewModel.i9Data?.let {
            adapter.updateTypes(it.documentTypes)
        }
    }

    override fun onDocumentTypeSelected(documentType: DocumentType) {
        // With no i9Data, a tap neither records the type nor leaves the screen.
        viewModel.i9Data?.let {
            viewModel.selectedDocumentType = documentType
            navController.popBackStack()
        }
    }

}
