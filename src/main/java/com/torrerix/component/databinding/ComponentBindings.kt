/*
 * Each class wraps one inflated layout, finds its child views once at construction, and returns
 * the root from getRoot, giving BaseActivity and BaseFragment subclasses typed views. Every
 * inflate passes no parent, so the layout attributes on the XML root are not applied until a
 * container adds the view.
 */
package com.torrerix.component.databinding

// View bindings of the component's layouts, written by hand in place of the Gradle binding generator

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torrerix.component.R
import com.torrerix.component.view.PictureEditView
import com.torrerix.component.viewmodel.SearchViewModel

/**
 * The search screen needs only its root, so no child views are looked up.
 */
class ComponentActivitySearchBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ComponentActivitySearchBinding(inflater.inflate(R.layout.component_activity_search, null))
    }
}

class ComponentFragmentCaptureSearchBinding(private val rootView: View) : ViewBinding {
    /**
     * If an id is absent from the layout, findViewById returns null and the non-null property type
     * throws at construction rather than on first use.
     */
    val camera: PreviewView = rootView.findViewById(R.id.camera)
    val close: Button = rootView.findViewById(R.id.close)
    val photoGraph: Button = rootView.findViewById(R.id.photo_graph)
    val search: Button = rootView.findViewById(R.id.search)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ComponentFragmentCaptureSearchBinding(inflater.inflate(R.layout.component_fragment_capture_search, null))
    }
}

class ComponentFragmentSearchClipBinding(private val rootView: View) : ViewBinding {
    val pictureEditView: PictureEditView = rootView.findViewById(R.id.picture_edit_view)
    val close: Button = rootView.findViewById(R.id.close)
    val confirm: Button = rootView.findViewById(R.id.confirm)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ComponentFragmentSearchClipBinding(inflater.inflate(R.layout.component_fragment_search_clip, null))
    }
}

class ComponentFragmentPhotoSearchSuccessBinding(private val rootView: View) : ViewBinding {
    val back: Button = rootView.findViewById(R.id.back)
    val questionIv: ImageView = rootView.findViewById(R.id.question_iv)
    val searchSuccessIv: ImageView = rootView.findViewById(R.id.search_success_iv)
    val sure: Button = rootView.findViewById(R.id.sure)
    /**
     * Plain properties for the caller to set; assigning them does not bind anything to the views
     * by itself.
     */
    var viewModel: SearchViewModel? = null
    var lifecycleOwner: LifecycleOwner? = null

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ComponentFragmentPhotoSearchSuccessBinding(inflater.inflate(R.layout.component_fragment_photo_search_success, null))
    }
}

/**
 * The plan layout's root is the RecyclerView itself, so planList and the root are one view, and
 * the cast throws if the layout's root becomes anything else.
 */
class ComponentFragmentPlanBinding(private val rootView: RecyclerView) : ViewBinding {
    val planList = rootView

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ComponentFragmentPlanBinding(inflater.inflate(R.layout.component_fragment_plan, null) as RecyclerView)
    }
}

class ComponentActivityCalendarBinding(private val rootView: View) : ViewBinding {
    val plan: TextView = rootView.findViewById(R.id.plan)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ComponentActivityCalendarBinding(inflater.inflate(R.layout.component_activity_calendar, null))
    }
}
