/*
 * Binds image entries to rows that show a picture, a name label and an update marker, and loads
 * the pictures through the RequestManager passed in. Items arrive as List<*> and are cast to
 * ModifyCarDetailVo.ImageVo during binding, so any other element type throws there.
 * setOnItemClickListener must be called before a row is tapped, because the click handler reads a
 * lateinit field.
 */
package com.elnoria.hschefu.staff.core.message.modify

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithThumbnail
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo

class ModifyImageAdapter(private val imgList: List<*>, private val context: Context,val requestManager: RequestManager) :
        RecyclerView.Adapter<ModifyImageAdapter.ImgViewHolder>() {

    private lateinit var onItemClickListener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_modify_image, parent, false)
        return ImgViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImgViewHolder, position: Int) {
        val vo = imgList[position] as ModifyCarDetailVo.ImageVo
        // This is true only when localPath is non-null and holds non-whitespace text. A null or
        // blank path falls back to the remote img URL.
        if(vo.localPath?.isBlank() == false){
            holder.ivImg.loadLocalImaWithManager(requestManager,vo.localPath)
        }else{
            holder.ivImg.loadImgUrlWithThumbnail(requestManager,vo.img)
        }
        // Set in both cases so that a recycled row never keeps a stale marker.
        holder.ivStatus.visibility = if (vo.isUpdate) View.VISIBLE else View.GONE
        holder.tvImgType.text = vo.name
        holder.rootView.setOnClickListener {
            onItemClickListener.onItemClick(vo)
        }
    }

    override fun getItemCount(): Int {
        return imgList.size
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView = itemView
        var tvImgType: TextView = itemView.findViewById<View>(R.id.tv_img_type) as TextView
        var ivImg: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView
        var ivStatus: ImageView = itemView.findViewById<View>(R.id.iv_status) as ImageView
    }

    interface OnItemClickListener {
        fun onItemClick(vo: ModifyCarDetailVo.ImageVo)
    }
}
