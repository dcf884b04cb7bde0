/*
 * Shows a vertical list of recommended users from RecommendBoysViewModel and lets a row greet its
 * user. The view model is fetched once the view exists. Its recommendUsersLd is observed with the
 * view's lifecycle, and loadBoyList asks for the first data. Each delivery replaces the adapter's
 * data and toggles the empty label. A click on a row's child view passes that user's uid and the
 * row position to greetUser.
 */
package com.rentavan.melo.component.find.fragment.boys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.component.find.fragment.boys.adapter.HeightBoysAdapter
import com.rentavan.melo.data.bean.RecommendUser

/**
 * The recommended boys (for a girl to greet), from RecommendBoysViewModel; the call button of a
 * row greets him. type 1 is the bottom-sheet form HeightDialogActivity shows, 0 the full page.
 */
class HeightBoysFragment : Fragment() {

    private lateinit var viewModel: RecommendBoysViewModel
    /**
     * Created with the fragment rather than with its view, so a recreated view is given the same
     * adapter in onCreateView.
     */
    private val adapter = HeightBoysAdapter(ArrayList())
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_height_boys, container, false)
        val list = root.findViewById<RecyclerView>(R.id.height_boys_list)
        emptyView = root.findViewById(R.id.height_boys_empty)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(RecommendBoysViewModel::class.java)
        adapter.setOnItemChildClickListener { _, _, position ->
            val user = adapter.getItem(position) ?: return@setOnItemChildClickListener
            viewModel.greetUser(user.uid.toString(), position)
        }
        // Observing with viewLifecycleOwner stops deliveries once the view is destroyed, so show
        // never touches a view that is gone.
        viewModel.recommendUsersLd.observe(viewLifecycleOwner) { users -> show(users) }
        viewModel.loadBoyList()
    }

    private fun show(users: List<RecommendUser>?) {
        // A null list shows as empty, and toMutableList hands the adapter a new mutable list.
        adapter.setNewData(users?.toMutableList() ?: ArrayList())
        emptyView?.visibility = if (users.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        @JvmOverloads
        fun getInstance(type: Int = 0): HeightBoysFragment = HeightBoysFragment().apply {
            // The type is stored under "type" in the arguments, which the system keeps when it
            // recreates the fragment.
            arguments = Bundle().apply { putInt(ARG_TYPE, type) }
        }
    }
}
