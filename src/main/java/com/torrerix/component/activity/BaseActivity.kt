/*
 * Gives an activity a typed view binding: onCreate builds it through createViewBinding, sets its
 * root as the content view, and only then calls onViewInflate, so subclasses may use binding
 * there.
 */
package com.torrerix.component.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : FragmentActivity() {

    lateinit var binding: VB

    protected abstract fun createViewBinding(): VB

    protected abstract fun onViewInflate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        onViewInflate()
    }
}
