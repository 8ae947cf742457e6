package com.torrerix.component.fragment

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.common.util.concurrent.ListenableFuture
import com.torrerix.component.activity.PhotoSearchRoute
import com.torrerix.component.databinding.ComponentFragmentCaptureSearchBinding
import com.torrerix.component.util.Animation
import com.torrerix.component.util.PermissionUtil
import com.torrerix.component.util.fileSelection.SelectPicture
import com.torrerix.component.viewmodel.SearchViewModel
import unnamed.ConfigDecoder

class CaptureSearchFragment : BaseFragment<ComponentFragmentCaptureSearchBinding>() {

    private val TAG = CaptureSearchFragment::class.java.simpleName
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var cameraProvider: ProcessCameraProvider
    var imageCapture: ImageCapture? = null
    internal val viewModel: SearchViewModel by lazy { ViewModelProvider(requireActivity()).get(SearchViewModel::class.java) }

    private val searchPicLauncher = registerForActivityResult(SelectPicture()) { result ->
        if (result.isSuccess && result.uri != null) {
            viewModel.pickPicture(requireContext(), result.uri)
            delayedJump()
        }
    }

    override fun onViewInflate() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        setUpSearchCamera()
        initView()
    }

    private fun initView() {
        binding.close.setOnClickListener {
            requireActivity().finish()
        }
        binding.search.setOnClickListener {
            PermissionUtil.requestPermission(
                requireActivity(),
                ConfigDecoder.huren(""),
                ConfigDecoder.huren("")
            ) {
                //权限开启 拍照并跳转
                imageCapture?.let {
                    viewModel.takePhoto(requireContext(), it)
                    delayedJump()
                }
            }
        }

        binding.photoGraph.setOnClickListener {
            //从相册选取照片
            searchPickPicture()
        }
    }

    internal fun delayedJump() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) findNavController().navigate(
                PhotoSearchRoute.SearchClip.destination,
                null,
                Animation.navOptions
            )
        }, 1000)
    }

    override fun onStop() {
        super.onStop()
        //解绑所有生命周期
        if (::cameraProvider.isInitialized) cameraProvider.unbindAll()
    }

    override fun createViewBinding() = ComponentFragmentCaptureSearchBinding.inflate(layoutInflater)


    private fun searchPickPicture() {
        PermissionUtil.requestPermission(
            requireActivity(),
            ConfigDecoder.huren(""),
            ConfigDecoder.huren("")
        ) {
            searchPicLauncher.launch(null)
        }
    }

    private fun setUpSearchCamera() {
        cameraProviderFuture.addListener({
            //获取camera providers
            cameraProvider = cameraProviderFuture.get()
            //构建预览
            val preview: Preview = Preview.Builder()
                .build()
                .also {
                    it.setSurfaceProvider(binding.camera.surfaceProvider)
                }
            // 构建拍照
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
            //选择相机信息
            val cameraSelector =
                CameraSelector.DEFAULT_BACK_CAMERA //后置


            try {
                //解绑所有生命周期
                cameraProvider.unbindAll()
                // 绑定相机信息
                cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageCapture
                )
            } catch (e: Exception) {
                Log.e(TAG, ConfigDecoder.huren(""), e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

}
