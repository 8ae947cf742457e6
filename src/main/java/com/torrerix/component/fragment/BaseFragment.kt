/*
 * Gives a fragment a typed view binding: onCreateView builds it and returns its root, then
 * onViewCreated calls onViewInflate once the view exists.
 */
package com.torrerix.component.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    /**
     * Reassigned whenever the view is created again; reading it before the first onCreateView
     * throws.
     */
    lateinit var binding: VB

    protected abstract fun createViewBinding(): VB

    protected abstract fun onViewInflate()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewInflate()
    }
}
