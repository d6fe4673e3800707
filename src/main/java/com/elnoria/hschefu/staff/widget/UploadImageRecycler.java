/*
 * Combines a title, an add control and a RecyclerView in one inflated layout. The public methods
 * hand the adapter, layout manager, decorations and click listener straight to these child views.
 * The setters only work on an instance built through the two-argument constructor.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

public class UploadImageRecycler extends RelativeLayout {
    private MyRecycler recycler;
    private TextView titleTextView,addTextView;

    public UploadImageRecycler(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates and finds the children; the others leave every field null.
     */
    public UploadImageRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.upload_recycler,this,true);
        // The title id is taken from a different package's R class, unlike the other two ids.
        titleTextView = findViewById(com.ellezo.sign.R.id.title);
        addTextView = findViewById(R.id.add);
        recycler = findViewById(R.id.recycler);
    }

    /**
     * The listener is attached to the add control only, not to the recycler items.
     */
    public void setAddListener(View.OnClickListener listener){
        addTextView.setOnClickListener(listener);
    }

    public UploadImageRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recycler.setAdapter(adapter);
    }

    public void setTitle(String title){
        titleTextView.setText(title);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout){
        recycler.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        recycler.addItemDecoration(itemDecoration);
    }

    public RecyclerView.Adapter getAdapter(){
        return recycler.getAdapter();
    }
}
