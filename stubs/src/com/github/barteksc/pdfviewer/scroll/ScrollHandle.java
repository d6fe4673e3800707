// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.scroll): a view that PDFView shows
// beside its pages and tells the current page.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum, int pageCount);
}
