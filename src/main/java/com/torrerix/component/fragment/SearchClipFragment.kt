package com.torrerix.component.fragment

import android.util.Log

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.torrerix.component.activity.PhotoSearchRoute
import com.torrerix.component.databinding.ComponentFragmentSearchClipBinding
import com.torrerix.component.util.Animation
import com.torrerix.component.viewmodel.SearchViewModel

import unnamed.ConfigDecoder

class SearchClipFragment : BaseFragment<ComponentFragmentSearchClipBinding>() {

    private val viewModel by activityViewModels<SearchViewModel>()

    override fun onViewInflate() {
        viewModel.takePhotoBitmap.observe(this) {
            it?.let { binding.pictureEditView.setPicture(it) }
        }

        binding.confirm.setOnClickListener {
            try {
                val bitmap = binding.pictureEditView.clipBitmap
                viewModel.editBitMap = bitmap
                val args = bundleOf(ConfigDecoder.huren("") to true)
                findNavController().navigate(
                    PhotoSearchRoute.SearchResult.destination,
                    args,
                    Animation.navOptions
                )
            } catch (e: Exception) {
                Log.e(ConfigDecoder.huren(""), ConfigDecoder.huren(""), e)
                ToastUtils.showShort(ConfigDecoder.huren(""))
            }
        }
        binding.close.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun createViewBinding(): ComponentFragmentSearchClipBinding {
        return ComponentFragmentSearchClipBinding.inflate(layoutInflater)
    }
}
