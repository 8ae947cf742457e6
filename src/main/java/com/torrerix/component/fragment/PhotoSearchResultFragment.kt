package com.torrerix.component.fragment

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.torrerix.component.data.SearchQuestionsViewData
import com.torrerix.component.databinding.ComponentFragmentPhotoSearchSuccessBinding
import com.torrerix.component.dialog.SearchingDialog
import com.torrerix.component.util.BitmapUtil
import com.torrerix.component.viewmodel.SearchViewModel
import com.relax.game.utils.util.DateTimeUtil
import com.relax.game.utils.util.KVUtil

import unnamed.ConfigDecoder
import unnamed.ImageLoader

class PhotoSearchResultFragment: BaseFragment<ComponentFragmentPhotoSearchSuccessBinding>(), SearchingDialog.CancelCallback {

    private var dialog: SearchingDialog? = null
    private val viewModel : SearchViewModel by lazy {
        ViewModelProvider(requireActivity())[SearchViewModel::class.java]
    }

    private var searchQuestionsViewData : SearchQuestionsViewData? = null


    private fun initDialog(title:String,btnContent:String){
        if (dialog?.isShowing == true){
            dialog?.dismiss()
        }
        dialog = SearchingDialog(requireContext(),title,btnContent,this)
        dialog!!.show()
    }

    private fun initView(){

        ImageLoader.with(requireContext()).load(viewModel.getEditedBitmap().value).into(binding.questionIv)


        viewModel.getViewDataJson().observe(this){
            searchQuestionsViewData = it
            if (it == null){
                return@observe
            }
            if (it.takePhotoCount == null){
                return@observe
            }
            val maxCount = it.takePhotoCount

           // 上次拍照在今天时累加次数，否则重新计数
           if (DateTimeUtil.isToday(KVUtil.getInstance(requireContext()).getLong(ConfigDecoder.decode(""),System.currentTimeMillis()))){
               val realCount = KVUtil.getInstance(requireContext()).getInt(ConfigDecoder.decode(""),0)

               if (realCount >= maxCount){
                   //已达到拍照次数上限
                   initDialog(ConfigDecoder.decode(""),ConfigDecoder.decode(""))
                   return@observe
               }

               val bitmap = viewModel.getEditedBitmap().value

               if (bitmap != null){
                   val newBitmap = BitmapUtil.createBitmap(bitmap)
                   val base64 = BitmapUtil.bitmapToCleanBase64(newBitmap)
                   viewModel.getPhotoSearchHttpResult(base64)
                   KVUtil.getInstance(requireContext()).putLong(ConfigDecoder.decode(""),System.currentTimeMillis())
                   KVUtil.getInstance(requireContext()).putInt(ConfigDecoder.decode(""),realCount + 1)
               }

           }else{
               val bitmap = viewModel.getEditedBitmap().value

               if (bitmap != null){
                   val newBitmap = BitmapUtil.createBitmap(bitmap)
                   val base64 = BitmapUtil.bitmapToCleanBase64(newBitmap)
                   viewModel.getPhotoSearchHttpResult(base64)
                   KVUtil.getInstance(requireContext()).putLong(ConfigDecoder.decode(""),System.currentTimeMillis())
                   KVUtil.getInstance(requireContext()).putInt(ConfigDecoder.decode(""),1)
               }

           }
        }

        viewModel.getSearchResultData().observe(this){
            if (it.isNullOrEmpty()){
                initDialog(ConfigDecoder.decode(""),ConfigDecoder.decode(""))
            }else{
                dialog?.dismiss()
                binding.questionIv.visibility = View.GONE
                ImageLoader.with(requireContext()).load(viewModel.getEditedBitmap().value).into(binding.searchSuccessIv)

            }
        }


        binding.back.setOnClickListener {
            requireActivity().finish()
        }
        binding.sure.setOnClickListener {
            requireActivity().finish()
        }
    }


    override fun createViewBinding(): ComponentFragmentPhotoSearchSuccessBinding {
        return ComponentFragmentPhotoSearchSuccessBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        initDialog(ConfigDecoder.decode(""),ConfigDecoder.decode(""))

        initView()
    }

    override fun onCancel() {
        findNavController().popBackStack()
    }
}
