/*
 * A RecyclerView holder that keeps the view binding whose root it shows.
 */
package com.tools.app.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolderWithBinding<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
