package com.torrerix.component.activity

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.torrerix.component.R
import com.torrerix.component.data.SearchQuestionsViewData
import com.torrerix.component.databinding.ComponentActivitySearchBinding
import com.torrerix.component.viewmodel.SearchViewModel
import unnamed.ConfigDecoder

class SearchOperateActivity : BaseActivity<ComponentActivitySearchBinding>() {

    private var isPhoto = false

    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this)[SearchViewModel::class.java]
    }

    override fun onViewInflate() {
        isPhoto = intent.getBooleanExtra(ConfigDecoder.huren(""), false)
        intent.getSerializableExtra(ConfigDecoder.huren(""))?.let {
            viewModel.setViewDataJson(it as SearchQuestionsViewData)
        } ?: throw NullPointerException(ConfigDecoder.huren(""))
        val navHostFragment = NavHostFragment.create(
            if (isPhoto) R.navigation.photo_search_navigation
            else R.navigation.text_search_navigation
        )
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container_view, navHostFragment
        ).setPrimaryNavigationFragment(navHostFragment).commit()
    }

    override fun createViewBinding(): ComponentActivitySearchBinding {
        return ComponentActivitySearchBinding.inflate(layoutInflater)
    }

}
