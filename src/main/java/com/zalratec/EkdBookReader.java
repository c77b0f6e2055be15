/*
 * Lays out book text as pages of wrapped lines for a page-turning reader, and slides that page set
 * when the user reads past either end. The constructor picks one of six formats. Local txt, UMD
 * and HTML files (formats 0 to 2) are read as byte windows, bounded by ReaderConfig.lineSpacing
 * and ReaderConfig.colorCount. Local ekd (3), online chapters (4) and packaged ekd chapters (5)
 * keep two adjacent chapters in the PageAdapter: getTitleIndex holds the left chapter's page count
 * and getTurnDirection the right one's. Moving right appends the next chapter and drops the left
 * one; moving left prepends the previous one and drops the right one. Much of the state is static
 * and shared, including ReaderSettings.textRect, ReaderConfig.pageIndex (read by paginate), the
 * ErrorType flags and AppUtils.pending, which every network check overwrites.
 */
package com.zalratec;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.menu.MenuDemoActivity;
import com.dralafen.BookCatalog;
import com.dralafen.BookDownloader;
import com.dralafen.ChapterInfo;
import com.dralafen.ChapterList;
import com.dralafen.EkdInfoReader;
import com.db.ChapterDb;
import com.zalribex.Decoder;
import com.image.ReaderConfig;
import com.image.StringUtils;
import com.net.BookSaver;
import com.net.ResultCodes;
import com.zalratec.text.TextFileReader;
import com.zalratec.turn.BookLayout;
import com.zalratec.turn.PageAdapter;
import com.zalratec.turn.TextFileUtil;
import com.zalratec.umd.UmdIme;
import com.zalratec.umd.UmdParser;
import com.zalneren.FileStorage;
import com.norvilor.AppUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public final class EkdBookReader extends ReaderMarker{
	/**
	 * Copy of the PageAdapter pages taken by gotoPercent for the text formats; restoreAfterGoto
	 * loads it back.
	 */
	private LinkedList savedPages;
	/**
	 * BookLayout page index at the moment savedPages was taken, restored together with it.
	 */
	private int savedPageIndex;
	/**
	 * Progress value shown in the title bar before a text-format jump, put back by
	 * restoreAfterGoto.
	 */
	private double savedPercent;
	/**
	 * For chapter formats this is captured only when gotoOpCount is 0. Several jumps in a row
	 * therefore return to the page the first jump started from.
	 */
	private int savedGotoPageIndex;
	private ChapterDb bookDbHelper;
	private Dialog networkDialog;
	private ChapterList chapterIndexList;
	/**
	 * Set when gotoPercent shifted the chapter window to the right, so restoreAfterGoto shifts it
	 * back to the left.
	 */
	private boolean gotoRightFlag;
	/**
	 * Holds the canTurnBack result taken before a leftward jump, so restoreAfterGoto knows to
	 * shift the window right again.
	 */
	private boolean gotoLeftFlag;
	private ChapterInfo currEkdChapter;
	public ChapterReloadThread chapterCache;
	private Vector spareLinesA;
	private Vector spareLinesB;
	/**
	 * Lines of the last page of the first text window, kept by loadFirstPage.
	 */
	private String[] currPageLines;
	/**
	 * Bytes of the last page of the first window, in the current encoding. For HTML, readPageText
	 * puts them in front of every read that does not start at offset 0.
	 */
	private byte[] prefixBytes;
	/**
	 * Bytes read for the first window, and the span gotoPercent centres on the target. HTML files
	 * raise it to 24576 in the file constructor.
	 */
	private int bufferSize=16384;
	/**
	 * Bytes read on each txt step by updateTxtRight and updateTxtLeft.
	 */
	private int chunkSize=4096;
	private int[] screenSize=new int[2];
	private Vector leftPageList=new Vector();
	private Vector pageTextList=new Vector();
	private Vector unusedListT=new Vector();
	private Vector unusedListU=new Vector();
	/**
	 * Byte offset where the next forward read starts: the first byte of the current last page,
	 * which is read again on the next step.
	 */
	private int nextRightOffset=0;
	/**
	 * Byte offset just past the first page of the window, found by adding that page's bytes to
	 * ReaderConfig.lineSpacing; updateTxtLeft reads backwards from it.
	 */
	private int nextLeftOffset=0;
	private int currOffset=0;
	private UmdIme umdBook=null;
	private int markerIndex=-1;
	/**
	 * Number of gotoPercent calls since the last resetGoto; a value of 0 tells gotoPercent to save
	 * the starting page.
	 */
	public int gotoOpCount=0;
	private String currChapterText="";
	String nextChapterText="";
	boolean networkRetryResult=false;
	boolean networkErrorFlag=false;
	private int modeNone=0;
	private int modeOne=1;
	private int modeTwo=2;
	public MenuDemoActivity activity;
	/**
	 * 0 txt, 1 umd, 2 html, 3 local ekd, 4 online chapters, 5 packaged ekd chapters; every format
	 * switch in this class dispatches on it.
	 */
	private int bookFormat;
	/**
	 * Holds the pages on screen. For chapter formats, indexes below getTitleIndex belong to the
	 * left chapter and the next getTurnDirection pages to the right one.
	 */
	PageAdapter pageLayout;
	private int bookId;
	public BookSaver ekdChapterManager;
	/**
	 * A value of -1 marks that no bookmark page was set.
	 */
	public int markPageIdx; //标注所在页下标
	/**
	 * Created only by the packaged-ekd constructor; the format 5 paths use it to find neighbouring
	 * chapter ids.
	 */
	private ChapterFetcher packEkdLoader;
	private Vector pageList;
	private boolean needRelayout;
	private int pageStartIndex;
	public double markPercent; //标注所在百分比
	private String textEncoding; //编解码方式
	/**
	 * Index into chapterList of the left chapter of the window (format 3); 0 means the window
	 * starts at the first listed chapter.
	 */
	private int chapterOrder;
	/**
	 * Sorted list of maps with key_bookIdx and key_isContent, filled on first use by
	 * loadChapterOrders. getChapterCount returns -1 while it is null.
	 */
	private ArrayList chapterList;
	private String fileName;
	/**
	 * File size in bytes; gotoPercent turns a fraction of it into a target byte.
	 */
	public int totalLength;

	// 4: online chapters, 5: packaged ekd chapters
	private EkdBookReader(MenuDemoActivity activity,int format){
		// These flags are static and outlive earlier readers, so each new reader clears them
		// before loading.
		ErrorType.booksOK=true;
		ErrorType.emptyText=false;
		this.activity=activity;
		this.screenSize=new int[]{MenuDemoActivity.screenWidth,MenuDemoActivity.screenHeight};

		// The text area is inset by a twentieth of the screen width on each side, for example 24
		// px on a 480 px screen. Its bottom stops wordSize pixels above the screen edge.
		int padding=screenSize[0]/20;
		ReaderSettings.textRect=new Rect(padding,0,
				screenSize[0]-padding,screenSize[1]-ReaderSettings.wordSize);
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
		int textSize=ReaderSettings.wordSize;
		// Line height is one and a half times the text size, rounded down by integer division:
		// size 20 gives 20+10=30. The value is also stored in ReaderConfig.scaleFactor.
		int lineHeight=(int)(ReaderConfig.scaleFactor=textSize+textSize/2); //行间距
		int titleHeight=this.activity.activeTitle.getHeaderHeight(); //书籍标题栏
		// Lines per page: the text height less the title header, divided by the line height. For
		// example, 780 px minus a 60 px header at 30 px per line gives 24 lines. paginate cuts
		// pages by this global, so it must be set before any text is paginated.
		ReaderConfig.pageIndex=(ReaderSettings.textRect.height()-titleHeight)/lineHeight;
		bookFormat=format;

		// The adapter is built only after textRect and the line count are final, since it receives
		// the rectangle.
		pageLayout=new PageAdapter(this.activity,ReaderSettings.textRect,bookFormat);
	}

	/**
	 * Opens an online book at chapterId. A book whose catalog lists one chapter is loaded alone.
	 * Otherwise the window is chapterId and the following chapter when chapterId is the first
	 * chapter, or the preceding chapter and chapterId otherwise. Any fetch failure or empty text
	 * sets ErrorType.network, and no pages are loaded.
	 */
	public EkdBookReader(MenuDemoActivity activity,BookCatalog book,int chapterId){
		this(activity,4);
		Log.v("debug","read online Chapter");
		this.bookId=book.getCatalogId();
		new BookDownloader();
		BookCatalog bookCatalog=BookDownloader.fetchBook(String.valueOf(bookId));
		// A null catalog means the book list could not be fetched; the reader is left with no
		// pages.
		if(bookCatalog==null){
			ErrorType.network=true;
		}else{
			ekdChapterManager=new BookSaver(this);
			// The first chapter id is kept so that canTurnBack and isFirstChapterPage can tell
			// when nothing lies before the window.
			ekdChapterManager.setFirstCount(((Integer)bookCatalog.chapters.get(0)).intValue());
			if(bookCatalog.chapters.size()==1){
				// chapterHistory becomes [chapterId, -1]. isFinalPage treats a -1 second entry as
				// having no right chapter.
				ekdChapterManager.chapterHistory.add(Integer.valueOf(chapterId));
				ekdChapterManager.chapterHistory.add(Integer.valueOf(-1));
				currChapterText = ekdChapterManager.loadChapterText(((Integer)ekdChapterManager.chapterHistory.get(0)).intValue(), 0);
				// AppUtils.pending is set to the network state here. The text must also be
				// non-empty, or ErrorType.network is set.
				if((AppUtils.pending=UpdateChecker.isNetworkAvailable(activity)) && !currChapterText.equals("")){
					this.activity.activeTitle.setTitle(ekdChapterManager.getLastName());
					Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
					int firstCnt=currPages.size();
					this.pageLayout.loadPages(currPages,currPages.size());
					this.pageLayout.setTitleIndex(firstCnt);
					this.pageLayout.setTurnDirection(0);
					this.markPageIdx=0;
					sleepBriefly();
					ekdChapterManager.fetchFinalChapterId(String.valueOf(bookId));
				}else{
					ErrorType.network=true;
				}
			}else{
				int secondChpId;
				int firstChpId;
				// When the requested chapter opens the book it goes on the left; otherwise its
				// predecessor goes on the left, so the requested chapter sits on the right.
				if(ekdChapterManager.getFirstCount()==chapterId){
					secondChpId = ekdChapterManager.queryNextChapterId(chapterId);
					firstChpId = chapterId;
				}else{
					firstChpId = ekdChapterManager.queryFormerChapterId(chapterId);
					secondChpId = chapterId;
				}
				if (book != null && book.chapters != null){
					book.chapters.add(Integer.valueOf(firstChpId));
					book.chapters.add(Integer.valueOf(secondChpId));
					sleepBriefly();
					// The two texts are read from entries 0 and 1 of book.chapters. The first
					// one's name goes to the subtitle slot and the second one's to the caption
					// slot.
					currChapterText = ekdChapterManager.loadChapterText(((Integer)book.chapters.get(0)).intValue(), 0);
					this.activity.activeTitle.setSubtitle(ekdChapterManager.getLastName());
					sleepBriefly();
					nextChapterText = ekdChapterManager.loadChapterText(((Integer)book.chapters.get(1)).intValue(), 0);
					if((AppUtils.pending=UpdateChecker.isNetworkAvailable(activity)) && !currChapterText.equals("") && !nextChapterText.equals("")){
						this.activity.activeTitle.setCaption(ekdChapterManager.getLastName());
						Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
						Vector nextPages=paginate(nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
						int firstCnt=currPages.size();
						int secondCnt=nextPages.size();
						// The right chapter's pages follow the left chapter's in one list;
						// firstCnt marks where the right chapter begins.
						currPages.addAll(nextPages);
						Log.v("update","page size ="+currPages.size());
						this.pageLayout.loadPages(currPages,currPages.size());
						this.pageLayout.setTitleIndex(firstCnt);
						this.pageLayout.setTurnDirection(secondCnt);

						for(int i=0; i< book.chapters.size(); i++){
							System.out.println("arrChpid = "+book.chapters.get(i));
						}

						System.out.println("firstChpId = "+ekdChapterManager.getFirstCount());

						// The opening page is the requested chapter's first page: page 0 when it
						// is on the left, page firstCnt when it is on the right.
						if(ekdChapterManager.getFirstCount() == chapterId){
							markPageIdx = 0;
						}else{
							this.markPageIdx=firstCnt;
						}

						sleepBriefly();
						ekdChapterManager.fetchFinalChapterId(String.valueOf(bookId));
						// Returning here skips the ErrorType.network flag below, which is reached
						// only when the network check or a text check failed.
						return;
					}
					ErrorType.network=true;
				}
			}
		}
	}

	/**
	 * Opens a packaged ekd book. Without a bookmark, the chapter ids come from the loader. With a
	 * bookmark, the window is rebuilt from its fields: getTheme is the left chapter id,
	 * getBrightness the right one, getOffset the saved page, getReadMode the left chapter's page
	 * count and getProgress the fraction read. The bookmark's page is then found in the new
	 * layout.
	 */
	public EkdBookReader(MenuDemoActivity activity,BookCatalog book,BookRecord mark){
		this(activity,5);
		Log.v("read","ekd package new 599");
		this.bookId=book.getCatalogId();
		ekdChapterManager=new BookSaver(this);
		packEkdLoader=new ChapterFetcher(activity,bookId,ekdChapterManager);

		int markPage=-1;
		int firstPageCount=-1;
		double markPercent=-1.0;
		// isLastChapter for format 5 compares chapter ids with this stored result.
		int pageStatus = packEkdLoader.fetchState(this.activity, bookId);
		packEkdLoader.setLastResult(pageStatus);
		sleepBriefly();

		if(mark==null){
			book.chapters = packEkdLoader.fetchChapterIds(this.activity,bookId);
			packEkdLoader.setLastRequested(((Integer)book.chapters.get(0)).intValue());
		}else{
			new ArrayList();
			// The first chapter id comes from the database. On the errorOffline code it is taken
			// from the fetched catalog instead, and it is -1 when that fetch fails too.
			// isPackStart compares against the stored value.
			int firstChpId=new ChapterDb(this.activity,bookId).getFirstChapterId();
			if(firstChpId==ResultCodes.errorOffline){
				new BookDownloader();
				BookCatalog bookCatalog=BookDownloader.fetchBook(String.valueOf(bookId));
				if(bookCatalog==null){
					firstChpId=-1;
				}else{
					firstChpId=(Integer)bookCatalog.chapters.get(0);
				}
			}
			packEkdLoader.setLastRequested(firstChpId);
			int currChpId=mark.getTheme();
			markPage=mark.getOffset();
			firstPageCount=mark.getReadMode();
			markPercent=mark.getProgress();
			int secondChpId=mark.getBrightness();
			// A missing or zero right-chapter id in the bookmark is looked up from the left
			// chapter id.
			if(secondChpId<=0){
				secondChpId=packEkdLoader.queryChapterStatus(currChpId);
			}
			Log.v("read","secondChpId = " + secondChpId);
			book.chapters=new ArrayList();
			book.chapters.add(Integer.valueOf(currChpId));
			book.chapters.add(Integer.valueOf(secondChpId));
		}
		// Two chapters are laid out unless the list holds a single id or the second id is -1.
		if(book.chapters.size()!=1 && ((Integer)book.chapters.get(1)).intValue()!=-1){
			// Error codes in place of a chapter id are skipped, and that side's text stays as it
			// was.
			if(isValidChapter(((Integer)book.chapters.get(0)).intValue())){
				currChapterText=loadPageText(((Integer)book.chapters.get(0)).intValue(),0,0);
			}
			// 加载下一章
			if(isValidChapter(((Integer)book.chapters.get(1)).intValue())){
				sleepBriefly();
				nextChapterText=loadPageText(((Integer)book.chapters.get(1)).intValue(),0,1);
			}

			Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int firstCnt=currPages.size();
			Vector nextPages=paginate(nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int secondCnt=nextPages.size();
			currPages.addAll(nextPages);
			pageLayout.setTurnDirection(secondCnt);
			Log.e("read","page size =" +currPages.size());
			this.pageLayout.loadPages(currPages,currPages.size());
			this.pageLayout.setTitleIndex(firstCnt);
			// When the saved page was in the left chapter, the page is the left page count times
			// the fraction. For example, 10 left pages at 0.35 give page 3. Otherwise the right
			// chapter's page is counted from the boundary: 10 + (int)(8 × 0.35) gives page 12.
			if(mark!=null){
				if(markPage<firstPageCount){
					markPageIdx =(int)(pageLayout.getTitleIndex()*markPercent);
				}else{
					markPageIdx =pageLayout.getTitleIndex()+(int)(pageLayout.getTurnDirection()*markPercent);
				}
				if(markPercent ==1.0)
					markPageIdx--;
				Log.v("read","markPageIdx = " + markPageIdx);
			}
		}else{
			// Mode 2 puts this chapter's name in the main title, since no right chapter is shown.
			currChapterText=loadPageText(((Integer)book.chapters.get(0)).intValue(),0,2);
			Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int firstCnt=currPages.size();
			pageLayout.setTurnDirection(0);
			pageLayout.loadPages(currPages,currPages.size());
			pageLayout.setTitleIndex(firstCnt);

			if(mark!=null){
				markPageIdx =(int)(pageLayout.getTitleIndex()*markPercent);
				if(markPercent ==1.0)
					markPageIdx--;
			}
			// Appends -1 to chapterHistory; isLastChapter for format 5 treats a -1 at position 1
			// as the end of the book.
			ekdChapterManager.chapterHistory.add(Integer.valueOf(-1));
		}
	}

	/**
	 * Opens an online book from its chapter list, restoring a bookmark when one is given. Texts
	 * come through loadChapterWithCache. Two chapters are laid out unless the list has one entry
	 * or a -1 second id.
	 */
	public EkdBookReader(MenuDemoActivity activity,BookCatalog book,BookRecord mark,byte mode){
		this(activity,4);
		Log.v("debug","online new 599");
		this.bookId=book.getCatalogId();
		ekdChapterManager=new BookSaver(this);
		if(book.chapters.size()!=1 && ((Integer)book.chapters.get(1)).intValue()!=-1){
			double progress;
			int markPage;
			int firstPageCount;
			if(mark!=null){
				new BookDownloader();
				ekdChapterManager.setFirstCount(((Integer)book.chapters.get(0)).intValue());
				int currChpId=mark.getTheme();
				progress=mark.getProgress();
				Log.v("test","currChpId = "+currChpId);
				markPage=mark.getOffset();
				firstPageCount=mark.getReadMode();
				int nextChpId=mark.getBrightness();
				sleepBriefly();
				currChapterText=ekdChapterManager.loadChapterWithCache(currChpId,0);
				this.activity.activeTitle.setSubtitle(ekdChapterManager.getLastName());
				sleepBriefly();
				nextChapterText=ekdChapterManager.loadChapterWithCache(nextChpId,0);
				this.activity.activeTitle.setCaption(ekdChapterManager.getLastName());
				sleepBriefly();
				// Stores the book's final chapter id, which isLastChapter for format 4 compares
				// against.
				ekdChapterManager.fetchFinalChapterId(String.valueOf(bookId));
			}else{
				currChapterText=ekdChapterManager.loadChapterWithCache(((Integer)book.chapters.get(0)).intValue(),0);
				this.activity.activeTitle.setSubtitle(ekdChapterManager.getLastName());
				ekdChapterManager.setFirstCount(((Integer)book.chapters.get(0)).intValue());
				sleepBriefly();
				nextChapterText=ekdChapterManager.loadChapterWithCache(((Integer)book.chapters.get(1)).intValue(),0);
				this.activity.activeTitle.setCaption(ekdChapterManager.getLastName());
				sleepBriefly();
				ekdChapterManager.fetchFinalChapterId(String.valueOf(bookId));
				// Without a bookmark these values are placeholders; they are read only when mark
				// is not null.
				progress=-1.0;
				markPage=-1;
				firstPageCount=-1;
			}
			// AppUtils.pending is not re-checked here; it holds whatever the last network check
			// stored.
			if(AppUtils.pending && !currChapterText.equals("") && !nextChapterText.equals("")){
				Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
				Vector nextPages=paginate(nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
				int firstCnt=currPages.size();
				int secondCnt=nextPages.size();
				currPages.addAll(nextPages);
				Log.v("update","page size ="+currPages.size());
				this.pageLayout.loadPages(currPages,currPages.size());
				this.pageLayout.setTitleIndex(firstCnt);
				this.pageLayout.setTurnDirection(secondCnt);
				if(mark!=null){
					if(markPage<firstPageCount){
						markPageIdx=(int)(pageLayout.getTitleIndex()*progress);
					}else{
						markPageIdx=pageLayout.getTitleIndex()+(int)(pageLayout.getTurnDirection()*progress);
					}
					// At a full percent the product is one past the chapter's last page.
					if(progress==1.0){
						markPageIdx--;
					}
				}
			}else{
				ErrorType.network=true;
			}
		}else{
			// With a single chapter, that chapter is recorded as the final one, so isLastChapter
			// reports true for it.
			ekdChapterManager.setFinalChapterId(((Integer)book.chapters.get(0)).intValue());
			currChapterText = ekdChapterManager.loadChapterWithCache(((Integer)book.chapters.get(0)).intValue(), 0);
			if((AppUtils.pending=UpdateChecker.isNetworkAvailable(activity)) && !currChapterText.equals("")){
				// A -1 second history entry makes isFinalPage report the end for format 4.
				ekdChapterManager.chapterHistory.add(Integer.valueOf(-1));
				this.activity.activeTitle.setTitle(ekdChapterManager.getLastName());
				ekdChapterManager.setFirstCount(((Integer)book.chapters.get(0)).intValue());
				Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
				this.pageLayout.loadPages(currPages,currPages.size());
				this.pageLayout.setTitleIndex(currPages.size());
				this.pageLayout.setTurnDirection(0);

				if(mark!=null){
					double progress=mark.getProgress();
					markPageIdx =(int)(pageLayout.getTitleIndex()*progress);
					if(progress==1.0){
						markPageIdx--;
					}
				}
			}else{
				ErrorType.network=true;
			}
		}
	}

	/**
	 * Opens a local file; the delegated constructor picks bookFormat from the file name, then each
	 * format loads its first pages. A txt bookmark restores its saved byte window. UMD is read
	 * whole. HTML reads its first window. An ekd bookmark restores its chapter pair and page.
	 */
	public EkdBookReader(MenuDemoActivity activity,BookRecord mark,String fileName){
		this(activity,fileName);
		Log.v("debug","locla ekd 419");
		switch(this.bookFormat){
			case 0:{
				if(mark==null){
					loadFirstPage(this.bufferSize);
					break;
				}
				// The bookmark's getChapterCount and getLastChapter become the start and end byte
				// offsets of the saved window, so the read below covers exactly end minus start
				// bytes.
				ReaderConfig.lineSpacing=mark.getChapterCount();
				ReaderConfig.colorCount=mark.getLastChapter();
				double percent=mark.getProgress();
				String text=readPageText(ReaderConfig.lineSpacing,ReaderConfig.colorCount-ReaderConfig.lineSpacing,this.fileName,PageMoveMode.none);
				Log.e("update","ur : others");
				this.pageList=paginate(text,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
				// The next forward read starts at the first byte of the last page, found by
				// subtracting that page's bytes from the end offset. nextLeftOffset is the start
				// plus the first page's bytes.
				this.nextRightOffset=offsetBackward((String[])this.pageList.get(this.pageList.size()-1),ReaderConfig.colorCount);
				this.nextLeftOffset=offsetForward((String[])this.pageList.get(0),ReaderConfig.lineSpacing);
				this.needRelayout=true;
				this.pageStartIndex=0;
				this.leftPageList=new Vector();
				this.pageLayout.loadPages(this.pageList,this.pageList.size());
				// For txt, the fraction is kept in markPercent while markPageIdx stays -1, leaving
				// the page to be chosen from the percent.
				this.markPercent=percent;
				this.markPageIdx=-1;
				break;
			}
			case 1:{
				// For UMD, readPageText ignores the offset and length and returns the whole
				// content, so this single read lays out the book.
				String text=readPageText(0,this.bufferSize*2,this.fileName,PageMoveMode.none);
				boolean hasContent;
				if(text.equals("")){
					hasContent=false;
				}else{
					this.nextRightOffset=ReaderConfig.colorCount;
					this.pageList=paginate(text,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
					this.pageLayout.loadPages(this.pageList,this.pageList.size());
					Log.v("reader1","page size ="+this.pageList.size());
					hasContent=true;
				}
				// An empty UMD text, including a failed parse, clears ErrorType.booksOK.
				ErrorType.booksOK=hasContent;
				break;
			}
			case 2:
				loadFirstPage(this.bufferSize);
				break;
			case 3:{
				// When the network check fails, seamless reading is switched off, so
				// loadChapterOrders lists only rows whose isContent is true. AppUtils.pending is
				// overwritten in either case.
				if(!(AppUtils.pending=UpdateChecker.isNetworkAvailable(this.activity)) && ReaderSettings.seamless){
					ReaderSettings.seamless=false;
				}
				this.textEncoding="UTF-8";
				int markPage=0;
				double percent=0.0;
				int firstPageCount=0;
				if(mark!=null){
					// The bookmark's getFontSize holds the chapter order. At -1 the order is found
					// from getPageCount as a bookIndex, and findChapterOrder yields -1 when no row
					// matches.
					this.chapterOrder=mark.getFontSize();
					if(this.chapterOrder==-1){
						this.chapterOrder=findChapterOrder(mark.getPageCount());
					}
					Log.v("demo","mark currBookChpOrder =" + this.chapterOrder);
					markPage=mark.getOffset();
					percent=mark.getProgress();
					firstPageCount=mark.getReadMode();
					Log.v("demo","load currChapterIdx = " + this.chapterOrder + "markPageIdx = " + markPage);
				}else{
					this.chapterOrder=0;
				}
				int currOrder=this.chapterOrder;
				if(this.chapterList==null){
					// The list must be loaded before getChapterCount, which returns -1 while it is
					// null.
					this.chapterList=loadChapterOrders();
				}
				String leftTxt="";
				String rightTxt="";
				int chapterCount=getChapterCount();
				Log.v("demo","chapterCnt = " + chapterCount);
				int nextOrder=currOrder+1;
				// A right chapter exists when nextOrder is at most count−1. For example, with 5
				// chapters, order 4 has no successor, so it is laid out alone under the main title
				// (mode 2) and rightTxt stays empty.
				if(nextOrder<=chapterCount-1){
					leftTxt=getChapterText(currOrder,0);
					rightTxt=getChapterText(nextOrder,1);
				}else{
					leftTxt=getChapterText(currOrder,2);
				}
				Vector currPages=paginate(leftTxt,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
				Vector nextPages=paginate(rightTxt,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
				int firstPageCnt=currPages.size();
				int secondPageCnt=nextPages.size();
				currPages.addAll(nextPages);
				Log.v("update","page size ="+currPages.size());
				this.pageLayout.loadPages(currPages,currPages.size());
				this.pageLayout.setTitleIndex(firstPageCnt);
				this.pageLayout.setTurnDirection(secondPageCnt);
				Log.e("demo","paint size" + ReaderConfig.textPaint.getTextSize());
				Log.e("demo","page1Cnt" + firstPageCnt);
				int pageIdx;
				if(mark!=null){
					// Same placement as the packaged reader: a saved page at or past the left
					// count lies in the right chapter, counted from the boundary.
					if(markPage>=firstPageCount){
						pageIdx=pageLayout.getTitleIndex()+(int)(pageLayout.getTurnDirection()*percent);
					}else{
						pageIdx=(int)(pageLayout.getTitleIndex()*percent);
					}
					if(percent==1.0){
						pageIdx--;
					}
				}else{
					// A value of -1 tells the caller no bookmark page was chosen.
					pageIdx=-1;
				}
				this.markPercent=percent;
				this.markPageIdx=pageIdx;
				break;
			}
			default:
				break;
		}
	}

	private EkdBookReader(MenuDemoActivity activity,String fileName) {
		// Same screen and line setup as the other private constructor, plus the file's byte size
		// for gotoPercent.
		ErrorType.booksOK=true;
		ErrorType.emptyText=false;
		this.activity=activity;
		this.fileName=fileName;
		Log.v("act","m_fileName = " + this.fileName);
		this.screenSize=new int[]{MenuDemoActivity.screenWidth,MenuDemoActivity.screenHeight};

		int padding=this.screenSize[0]/20;
		ReaderSettings.textRect=new Rect(padding,0,
				this.screenSize[0]-padding,screenSize[1]-ReaderSettings.wordSize);
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
		int textSize=ReaderSettings.wordSize;
		int lineHeight=(int)(ReaderConfig.scaleFactor=textSize+textSize/2); //行间距
		int titleHeight=this.activity.activeTitle.getHeaderHeight(); //书籍标题栏
		ReaderConfig.pageIndex=(ReaderSettings.textRect.height()-titleHeight)/lineHeight;
		this.totalLength=TextFileUtil.getFileSize(this.fileName);

		// format by file extension: 0 txt, 1 umd, 2 html, 3 ekd
		if(fileName.indexOf("txt")>=0){
			this.bookFormat=0;
		}else if(fileName.indexOf("htm")>=0){
			this.bookFormat=2;
			// HTML reads a larger first window.
			this.bufferSize=24576;
			this.chunkSize=4096;
		}else if(fileName.indexOf("umd")>=0){
			this.bookFormat=1;
		}else if(fileName.indexOf("ekd")>=0){
			this.bookFormat=3;
		}
		pageLayout=new PageAdapter(this.activity,ReaderSettings.textRect,this.bookFormat);
		// Other formats show the file name after the last slash. For ekd, the text between the
		// last slash and ".ekd" is parsed as the book id, for example 1234 from .../1234.ekd; a
		// non-numeric name throws NumberFormatException.
		if(this.bookFormat!=3){
			String title=fileName.substring(fileName.lastIndexOf('/')+1);
			this.activity.activeTitle.setTitle(title);
		}else{
			String idText=fileName.substring(fileName.lastIndexOf('/')+1,fileName.indexOf(".ekd"));
			Log.v("debug","id = " + idText);
			this.bookId=new Integer(idText);
		}
	}

	/**
	 * Opens a local ekd file at the chapter whose bookIndex is index. findChapterOrder also loads
	 * chapterList. A one-chapter book is laid out alone. Otherwise the window starts one chapter
	 * earlier, so the target sits on the right and opens at its first page.
	 */
	public EkdBookReader(MenuDemoActivity activity, String fileName,int index) {
		this(activity,fileName);
		Log.v("demo","local chapter ekd reader.371.ekdBookIndex = " + index);
		String leftTxt="",rightTxt="";
		int foundOrder = findChapterOrder(index);
		Log.v("demo","ekd reader.375.currBookChpOrder = " + chapterOrder);
		int chapterCount = getChapterCount();
		if(chapterCount==1){
			// With a single chapter, chapterOrder still holds its default 0, which is that
			// chapter's order.
			Vector currPages=paginate(getChapterText(chapterOrder,2),ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int firstPageCnt=currPages.size();
			Log.v("update","page size ="+currPages.size());
			this.pageLayout.loadPages(currPages,currPages.size());
			this.pageLayout.setTitleIndex(firstPageCnt);
			this.pageLayout.setTurnDirection(0);
		}else{
			// Example: found order 3 makes chapters 2 and 3 the window, with the view on chapter
			// 3's first page. At order 0 the target stays on the left and markPageIdx is not set.
			if(foundOrder>0){
				chapterOrder=(foundOrder-1);
				Log.v("demo","--currBookChpOrder = " + chapterOrder);
			}else{
				chapterOrder=foundOrder;
			}
			int rightChapterIdx=chapterOrder+1;
			// When no right chapter exists, leftTxt and rightTxt both stay empty.
			if(rightChapterIdx<=chapterCount-1){
				rightTxt=getChapterText(rightChapterIdx,1);
				leftTxt=getChapterText(chapterOrder,0);
			}
			Vector currPages=paginate(leftTxt,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			Vector nextPages=paginate(rightTxt,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int firstPageCnt=currPages.size();
			int secondPageCnt=nextPages.size();
			currPages.addAll(nextPages);
			Log.v("update","page size ="+currPages.size());
			this.pageLayout.loadPages(currPages,currPages.size());
			this.pageLayout.setTitleIndex(firstPageCnt);
			this.pageLayout.setTurnDirection(secondPageCnt);
			if(foundOrder>0){
				this.markPageIdx=firstPageCnt;
			}
		}
	}

	/**
	 * Pauses 100 ms between chapter loads. An interrupt is printed and swallowed, and the thread's
	 * interrupt status is not restored.
	 */
	public static void sleepBriefly() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shifts the window one step forward using the method for the current format; formats 0 to 2
	 * and any unknown value use the txt path.
	 */
	private void updateRightByFormat(){
		if(this.bookFormat==3){
			updateEkdRight();
		}else if(this.bookFormat==4){
			updateOnlineRight();
		}else if(this.bookFormat==5){
			updateOnlinePackRight();
		}else{
			updateTxtRight();
		}
	}

	/**
	 * Backward counterpart of updateRightByFormat; packaged ekd (5) uses updateOnlineEkdLeft.
	 */
	private void updateLeftByFormat(){
		if(this.bookFormat==3){
			updateEkdLeft();
		}else if(this.bookFormat==4){
			updateOnlineLeft();
		}else if(this.bookFormat==5){
			updateOnlineEkdLeft();
		}else{
			updateTxtLeft();
		}
	}

	/**
	 * Builds the sorted chapter list for the local ekd file. The database key is the file name up
	 * to its first dot, for example 1234 from 1234.ekd. If the table does not exist yet,
	 * EkdInfoReader fills it from the file. Rows are read in bookIndex order, column 2 being the
	 * bookIndex. The result is kept in chapterIndexList, which getBookIdAt also reads.
	 */
	private ArrayList loadChapterOrders() {
		File file=new File(this.fileName);
		String name=file.getName();
		String bookKey=name.substring(0,name.indexOf("."));
		this.bookDbHelper=new ChapterDb(this.activity, new Integer(bookKey));
		if(!this.bookDbHelper.tableExists()){
			EkdInfoReader.readEkdInfo(this.activity, file);
		}
		String sql="select * from "+this.bookDbHelper.tableName+" order by bookIndex";
		Cursor cursor =bookDbHelper.query(sql);
		// The loop is bounded by getCount, so an empty table yields an empty list.
		cursor.moveToFirst();
		int cursorPos=0;
		ArrayList listChapters=new ArrayList();
		this.chapterIndexList=new ChapterList();
		while(cursorPos< cursor.getCount()){
			int ekdIndex=cursor.getInt(2);
			String ekdContent=cursor.getString(cursor.getColumnIndex("isContent"));
			// With ReaderSettings.seamless every row is listed; otherwise only rows whose isContent is
			// "true" are listed. Chapter orders therefore depend on this setting.
			if(ReaderSettings.seamless){
				HashMap map=new HashMap();
				map.put("key_bookIdx",ekdIndex);
				map.put("key_isContent",ekdContent);
				listChapters.add(map);
			}else if(ekdContent.equals("true"))
			{
				HashMap map=new HashMap();
				map.put("key_bookIdx",ekdIndex);
				map.put("key_isContent",ekdContent);
				listChapters.add(map);

			}
			cursor.moveToNext();
			cursorPos++;
		}
		cursor.close();
		// The cursor and database are closed here; getChapterText reopens the database by querying
		// it.
		this.bookDbHelper.close();
		this.chapterIndexList.setChapterOrders(listChapters);
		this.chapterIndexList.sortOrders();
		return this.chapterIndexList.getChapterOrders();
	}

	// byte offset in the file where the last page of pages starts
	private int findStartOffset(String text,Vector pages){
		int key1Index;
		String[] lastLine=(String[])pages.get(pages.size()-1);
		String key=lastLine[0];
		if(key.length()==0){
			key=lastLine[1];
		}
		if(key.charAt(key.length()-1)==SpaceConstants.space
				&& key.length()>1){
			key = key.substring(0,key.length()-1);
		}
		key1Index=text.indexOf(key);
		Log.v("txt","finalStartPos ="+key1Index);
		String subText=text.substring(0,key1Index);
		int offset=-1;
		try {
			int unkownOffset=subText.getBytes(this.textEncoding).length;
			offset=ReaderConfig.chapterOffset+unkownOffset;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return offset;
	}

	/**
	 * A page starts where the previous page's bytes end, so the page's line bytes in textEncoding
	 * are added to its start offset. For example, two 4-byte lines move 760 to 768. An unsupported
	 * encoding returns 0.
	 */
	private int offsetForward(String[] row,int offset) {
		int total=0;
		try {
			for(int i=0;i<row.length;i++){
				total=total+row[i].getBytes(this.textEncoding).length;
			}
			return offset+total;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Gets a packaged chapter's text by id. If the chapter database has it and isMoney() is false,
	 * the text is downloaded by chapter index. If isMoney() is true, it is read from the book's
	 * .ekd file at the stored chapter id, then the id is pushed into the manager. Ids not in the
	 * database go through loadChapterWithCache. mode picks the title slot.
	 */
	private String loadPageText(int chapterId,int index, int mode) {
		if(this.bookDbHelper==null){
			this.bookDbHelper=new ChapterDb(this.activity, this.bookId);
		}
		File file=FileStorage.getOrCreateFile(this.bookId+".ekd", "ekoudai/collect");
		String text;
		// 电子书已经下载，直接读取
		if (this.bookDbHelper.isChapterAvailable(chapterId)) {
			ChapterInfo ekdChapter=this.bookDbHelper.getChapterInfo(chapterId);
			if(!ekdChapter.isMoney()){
				text = loadChapterText(ekdChapter, mode);
			}else{
				text =readEkdChapterText(ekdChapter.getChapterId(), file,ekdChapter.getIndex());
				setChapterTitle(ekdChapter.getChapterName(),mode);
			}
			ekdChapterManager.pushChapter(chapterId,index);
		}else{
			text=ekdChapterManager.loadChapterWithCache(chapterId, index);
			setChapterTitle(ekdChapterManager.getLastName(),mode);
		}
		return text;
	}

	/**
	 * Reads text for the file formats. Only txt and HTML use startOffset and len; UMD returns the
	 * whole book.
	 */
	private String readPageText(int startOffset,int len,String filePath,PageMoveMode move){
		String text="";
		File file=new File(filePath);

		switch(this.bookFormat){
			case 0:{
				// The encoding is detected on every read. UTF-8 and GB2312 files are converted to
				// UnicodeLittle and then read as utf-16le. totalLength is taken again because the
				// conversion changes the file's size.
				this.textEncoding= TextFileUtil.detectEncoding(file);
				Log.v("reader1","code =" + textEncoding);
				if(this.textEncoding.equalsIgnoreCase("utf-8")||
						textEncoding.equalsIgnoreCase("gb2312")){
					TextFileConverter.convertEncoding(filePath, this.textEncoding, "UnicodeLittle");
					this.textEncoding="utf-16le";
					this.totalLength=TextFileUtil.getFileSize(filePath);
				}
				Log.v("reader1","code af ="+this.textEncoding);
				text=TextFileUtil.readText(filePath,this.textEncoding,startOffset,len,move).toString();
				break;
			}
			case 1:{
				this.umdBook=openUmdBook(this.fileName);
				if(this.umdBook==null){
					text="";
					break;
				}
				text=this.umdBook.getContent();
				// The whole book is laid out at once.
				ReaderConfig.reachedEnd=true;
				Log.v("reader1","content =" + text.length());
				break;
			}
			case 2:{
				TextFileReader layoutUtil = new TextFileReader(this.fileName);
				this.textEncoding = layoutUtil.readCharset();
				text = layoutUtil.loadPage(startOffset, len);
				// prepend the bytes of the previous last page
				if (startOffset != 0 && this.prefixBytes != null) {
					try {
						byte[] currBytes = text.getBytes(this.textEncoding);
						byte[] newBytes = new byte[prefixBytes.length + currBytes.length];
						System.arraycopy(prefixBytes, 0, newBytes, 0, prefixBytes.length);
						System.arraycopy(currBytes, 0, newBytes, prefixBytes.length, currBytes.length);
						text = new String(newBytes, this.textEncoding);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			default:
				break;
		}
		return text;
	}

	/**
	 * Reads one chapter from an ekd file. At ekdOffset there is a big-endian int header length,
	 * then the header, then a big-endian int body length and the body. The body is decoded by
	 * Decoder using mainCodecType. A body length below 0 or above the file size, or any other
	 * exception, gives "".
	 */
	private static String readEkdChapterText(int ekdOffset,File file,int mainCodecType){
		DataInputStream inputStream;
		String text;
		try {
			inputStream=new DataInputStream(new FileInputStream(file));

			inputStream.skip(ekdOffset);
			inputStream.skip(inputStream.readInt()); // skip the chapter header
			int length=inputStream.readInt();
			if(length<0 || length>file.length()){
				inputStream.close();
				throw new IOException("invalid chapter length: "+length);
			}
			byte[] buffer=new byte[length];
			inputStream.read(buffer);
			text=Decoder.decodeString(mainCodecType, buffer);
			inputStream.close();
		}catch (Exception e) {
			e.printStackTrace();
			text="";
		}
		return text;
	}

	/**
	 * The manager is created on first use; the text is downloaded by the chapter's index after its
	 * name is put in the title slot chosen by mode.
	 */
	private String loadChapterText(ChapterInfo currEkdChapter,int mode) {
		if(this.ekdChapterManager==null){
			this.ekdChapterManager=new BookSaver(this);
		}
		setChapterTitle(currEkdChapter.getChapterName(),mode);
		return BookSaver.downloadChapter(currEkdChapter.getIndex());
	}

	/**
	 * Wraps text to the pixel width, drops lines that are exactly "\0", "\n" or "\r", and marks a
	 * line after such a break with a trailing space. The lines are then cut into pages of
	 * ReaderConfig.pageIndex lines, and the last page holds the remainder. For example, 50 lines
	 * at 24 per page make pages of 24, 24 and 2 lines.
	 */
	public static Vector paginate(String textContent, int width, Paint textPaint) {
		Vector rows=new Vector();
		String[] originLines= StringUtils.wrapTextToWidthInt(textContent,width, textPaint);
		Vector temp=new Vector();
		for (int i=0;i<originLines.length;i++){
			if(!isBreakText(originLines[i])){
				// The test looks at the previous raw line, not the previous kept one, so after
				// "\n","\n","x" the x gets the trailing space.
				if(i>0 && (isBreakText(originLines[i-1])) ){
					temp.add(originLines[i]+SpaceConstants.space);
				}else{
					temp.add(originLines[i]);
				}
			}
		}
		String[] lines=new String[temp.size()];
		for(int i=0;i<lines.length;i++){
			lines[i]=(String)temp.get(i);
		}

		// The remainder sets the size of a shorter final page; with no remainder every page is
		// full.
		int lastLen=temp.size() % ReaderConfig.pageIndex;
		int pageCount= temp.size()/ ReaderConfig.pageIndex;
		if(lastLen!=0){
			pageCount++;
		}
		for (int i=0;i< pageCount;i++){
			int oneLen= ReaderConfig.pageIndex;
			if(i==pageCount-1 && lastLen!=0){
				oneLen=lastLen;
			}
			String[] row=new String[oneLen];
			System.arraycopy(lines,ReaderConfig.pageIndex*i,row, 0, oneLen);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Mode 0 writes the left chapter's name to the subtitle, mode 1 the right chapter's to the
	 * caption, and mode 2 the only chapter's to the main title; other values change nothing.
	 */
	private void setChapterTitle(String text,int mode){
		switch(mode){
			case 0:{
				this.activity.activeTitle.setSubtitle(text);
				break;
			}
			case 1:{
				this.activity.activeTitle.setCaption(text);
				break;
			}
			case 2:{
				this.activity.activeTitle.setTitle(text);
				break;
			}
			default:
				break;
		}
	}

	// retries loading the next online chapter after a network error
	static boolean retryOnlineRight(EkdBookReader reader,int firstPageCnt){
		Log.v("act","updateOnlineEkdRightForDialog");
		reader.nextChapterText=reader.ekdChapterManager.loadNextChapter();
		if((AppUtils.pending=UpdateChecker.isNetworkAvailable(reader.activity)) && !reader.nextChapterText.equals("")){
			reader.activity.activeTitle.setCaption(reader.ekdChapterManager.getLastName());
			Vector newPages=paginate(reader.nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int secondPageCnt=newPages.size();
			reader.pageLayout.loadPagesAt(newPages,secondPageCnt,firstPageCnt);
			Log.v("update","del firstChapterCnt = " + firstPageCnt + "newPages = " + secondPageCnt);
			for(int i=0;i<firstPageCnt;i++){
				reader.pageLayout.removePage(0);
			}
			reader.pageLayout.setTitleIndex(reader.pageLayout.getTurnDirection());
			Log.v("update","new firstCnt = " + reader.pageLayout.getTitleIndex());
			reader.pageLayout.setTurnDirection(secondPageCnt);
			Log.v("update","new secondCnt = " + reader.pageLayout.getTurnDirection());
			reader.activity.getBookLayout().rewindIndex();
			reader.activity.refreshReader();
			return true;
		}
		reader.networkRetryResult=reader.showNetworkError(firstPageCnt,0);
		return reader.networkRetryResult;
	}

	/**
	 * A page ends where the next one starts, so subtracting the page's line bytes from its end
	 * offset gives its start. For example, 1000 minus 240 gives 760. An unsupported encoding
	 * returns 0.
	 */
	private int offsetBackward(String[] row,int offset) {
		int total=0;
		try {
			for(int i=0;i<row.length;i++){
				total=total+row[i].getBytes(this.textEncoding).length;
			}
			return offset-total;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}

	//根据章节下标读取电子书章节
	private String getChapterText(int chapterOrderIdx,int mode){
		if(this.chapterList==null){
			this.chapterList=loadChapterOrders();
		}
		File file=new File(this.fileName);
		Log.v("demo","chapterOrderIdx = " + chapterOrderIdx + "arrayOrdered len"+this.chapterList.size());
		int bookIndex= (Integer)((HashMap) this.chapterList.get(chapterOrderIdx)).get("key_bookIdx");
		String isContent= (String) ((HashMap) this.chapterList.get(chapterOrderIdx)).get("key_isContent");

		Log.v("debug","isContent = "+isContent);

		if(this.bookDbHelper==null){
			this.bookDbHelper=new ChapterDb(this.activity, this.bookId);
		}
		// The row for that bookIndex supplies the file offset (column 3), chapter index (1), name
		// (7), zip mode (9) and encrypt mode (10).
		String sql="select * from "+this.bookDbHelper.tableName+" where bookIndex = " + bookIndex;
		Cursor cursor =bookDbHelper.query(sql);
		cursor.moveToFirst();
		cursor.getCount();
		int ekdOffset=cursor.getInt(3);
		Log.v("demo","getEkdTxt offset = "+ekdOffset);

		String ekdName= cursor.getString(7);
		int ekdChapterIdx= cursor.getInt(1);
		byte ekdZipMode= (byte) cursor.getInt(9);
		byte ekdEncryptMode= (byte) cursor.getInt(10);

		ChapterInfo chapterInfo = new ChapterInfo(new ChapterList());
		chapterInfo.setChapterId(ekdOffset);
		chapterInfo.setIndex(ekdChapterIdx);
		chapterInfo.setChapterName(ekdName);
		chapterInfo.setZipMode(ekdZipMode);
		chapterInfo.setEncryptMode(ekdEncryptMode);

		cursor.close();
		this.bookDbHelper.close();
		// The built chapter becomes currEkdChapter, replacing the previous one on every call.
		this.currEkdChapter=chapterInfo;
		String text;
		// Rows whose isContent is "false" are downloaded; any other value is read from the local
		// file at the stored offset.
		if(isContent.equals("false")){
			text = loadChapterText(currEkdChapter,mode);
		}else{
			Log.v("debug", "getEkdTxt() currBookChpOrder = " + this.chapterOrder);
			Log.v("bookIdx", "getEkdTxt() chapterOrderIdx = " + chapterOrderIdx);
			Log.v("reader1", "getEkdTxt() bookIndex = " + bookIndex);

			text = readEkdChapterText(this.currEkdChapter.getChapterId(), file,this.currEkdChapter.getIndex());
			setChapterTitle(this.currEkdChapter.getChapterName(),mode);
		}
		return text;
	}

	// paginates the text from its end, keeping the page order
	private static Vector paginateReversed(String text,int width,Paint textPaint){
		StringBuffer buffer=new StringBuffer();
		for(int i=text.length()-1;i>=0;i--){
			buffer.append(text.charAt(i));
		}
		Vector pages=paginate(buffer.toString(),width,textPaint);
		Vector result=new Vector(pages.size());
		for(int i=pages.size()-1;i>=0;i--){
			result.add(StringUtils.reverseEachString((String[])pages.get(i)));
		}
		return result;
	}

	/**
	 * Returns null when the file cannot be opened or parsed; callers treat null as empty text.
	 */
	private static UmdIme openUmdBook(String path){
		UmdIme book=null;
		try {
			File file=new File(path);
			FileInputStream stream=new FileInputStream(file);
			new UmdParser();
			book=UmdParser.parse(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}

	private static boolean isBreakText(String line){
		return line.equals("\0") || line.equals("\n") || line.equals("\r");
	}

	/**
	 * True unless the id equals one of the three ResultCodes error values that chapter queries can
	 * return instead of an id.
	 */
	private static boolean isValidChapter(int chapterId){
		return chapterId!=ResultCodes.errorTimeout &&
				chapterId!=ResultCodes.errorGeneric &&
				chapterId!=ResultCodes.errorOffline;
	}

	/**
	 * Starts a text-format book at byte 0 with len bytes. Empty text sets ErrorType.emptyText and
	 * loads no pages. Otherwise the last page's lines and their bytes are kept for the HTML
	 * prefix.
	 */
	private void loadFirstPage(int len){
		ReaderConfig.chapterOffset=0;
		String text=this.readPageText(0, len, this.fileName, PageMoveMode.none);
		if(text.equals("")){
			ErrorType.emptyText=true;
		}
		else{
			this.pageList=paginate(text,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			Log.v("update","page size =" + this.pageList.size());
			this.currPageLines=(String[])pageList.get(pageList.size()-1);
			this.prefixBytes=StringUtils.joinAndGetBytes(this.currPageLines, this.textEncoding);

			Log.v("reader1","page size ="+this.pageList.size());
			this.nextRightOffset= this.findStartOffset(text, this.pageList);
			// nextRightOffset is the first byte of the last page, so that page is read again on
			// the next forward step. ReaderConfig.colorCount is moved there too.
			this.nextRightOffset= offsetBackward((String[])this.pageList.get(this.pageList.size()-1), ReaderConfig.colorCount);
			ReaderConfig.colorCount=nextRightOffset;
			Log.d("update","first nextRightOffset = "+this.nextRightOffset + "startOffset = " + ReaderConfig.chapterOffset);
			Log.d("update","first const.endOffset= "+ReaderConfig.colorCount+"Const.startOffset = "+ReaderConfig.lineSpacing);
			this.pageLayout.loadPages(this.pageList, this.pageList.size());
		}
	}

	/**
	 * Format 3 treats any order at or past count−1 as last; with 5 chapters, order 4 is last, and
	 * a one-chapter book is always last. Format 4 compares with the stored final id. Format 5 ends
	 * when history entry 1 is -1 or the id equals the loader's last result. Other formats report
	 * false.
	 */
	private boolean isLastChapter(int chapterId) {
		boolean result;
		switch (this.bookFormat) {
			case 3: {
				int chapterCount = this.getChapterCount();
				if(chapterCount == 1){ // 只有一章
					result = true;
					break;
				}
				Log.e("act", "chapterCnt = " + chapterCount);
				result = chapterId >= chapterCount - 1;
				break;
			}
			case 4:
				result = chapterId == this.ekdChapterManager.getFinalChapterId();
				break;
			case 5:
				result = ((Integer)this.ekdChapterManager.chapterHistory.get(1)).intValue()==-1
						|| chapterId==this.packEkdLoader.getLastResult();
				break;
			default:
				result = false;
				break;
		}
		return result;
	}

	/**
	 * Shifts a local ekd window one chapter back: the chapter at chapterIndex is prepended and the
	 * old right chapter's pages are cut from the end. For example, left 10, right 8 and new 12
	 * give 30 pages, 22 after trimming, then counts 12 and 10. A negative index changes nothing
	 * and returns false.
	 */
	private boolean loadEkdLeftChapter(int chapterIndex) {
		Log.e("demo", "currBookChpOrder = 0");
		if(chapterIndex>=0){
			// The old left chapter becomes the right one, so its name moves from the subtitle to
			// the caption.
			activity.activeTitle.setCaption(activity.activeTitle.getSubtitle());
			Log.v("reader1", "updateEkdLeft() currBookChpOrder = " + this.chapterOrder);
			Log.v("netRead", "formatIdx = " + bookFormat);
			Vector currPages=paginate(bookFormat==3? getChapterText(chapterIndex, 0):"",ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int titleIdx =currPages.size();
			this.pageLayout.prependPages(currPages,currPages.size());
			int turnIdx =pageLayout.getTurnDirection();
			pageLayout.setPosition(turnIdx);
			for(int idx = 0; idx< turnIdx; idx++){
				int last = pageLayout.getPageCount() - 1;
				pageLayout.removePage(last);
			}
			pageLayout.setPosition(turnIdx);
			pageLayout.setTurnDirection(pageLayout.getTitleIndex());
			pageLayout.setTitleIndex(titleIdx);
			activity.setPageAdapter(pageLayout);
			return true;
		}
		return false;
	}

	/**
	 * Linear search of the sorted list; returns the position whose key_bookIdx equals bookIndex,
	 * or -1.
	 */
	private int findChapterOrder(int bookIndex) {
		if(this.chapterList==null){
			this.chapterList=loadChapterOrders();
		}
		for(int i=0;i<this.chapterList.size();i++){
			if(((Integer)((HashMap)this.chapterList.get(i)).get("key_bookIdx")).intValue()==bookIndex){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Packaged-ekd backward step. Unless at the left edge, the chapter before history entry 0 is
	 * loaded on the left, and the current left text becomes the right text. The same
	 * prepend-and-trim shift as loadEkdLeftChapter follows.
	 */
	public final boolean updateOnlineEkdLeft(){
		if(!isPackLeftEdge()){
			activity.activeTitle.setCaption(activity.activeTitle.getSubtitle());
			int currChpId=(Integer)ekdChapterManager.chapterHistory.get(0);
			int queryChpId=this.packEkdLoader.queryLastStatus(currChpId);
			this.nextChapterText=this.currChapterText;
			sleepBriefly();
			currChapterText=loadPageText(queryChpId,1,0);
			Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int firstPageCnt=currPages.size();
			pageLayout.prependPages(currPages,currPages.size());
			int oldPageCnt=pageLayout.getTurnDirection();
			pageLayout.setPosition(oldPageCnt);
			for(int i=0;i<oldPageCnt;i++){
				int pageIndex=pageLayout.getPageCount()-1;
				pageLayout.removePage(pageIndex);
			}
			pageLayout.setPosition(oldPageCnt);
			pageLayout.setTurnDirection(pageLayout.getTitleIndex());
			pageLayout.setTitleIndex(firstPageCnt);
			return true;
		}
		Log.v("nav", "updateOnlineEkdLeft begin");
		return false;
	}

	/**
	 * Moves a packaged window back by two chapters. Starting from history entry 0, it takes the id
	 * queryLastStatus gives, then the id before that. The first becomes the right chapter and the
	 * view goes to page 0. The second becomes the left chapter and the view moves to the first
	 * page of the right chapter. An invalid id skips its step.
	 */
	public final void updateBothSides(){
		int currChpId=(Integer)ekdChapterManager.chapterHistory.get(0);
		ekdChapterManager.chapterHistory.get(1);
		int thirdChpId = this.packEkdLoader.queryLastStatus(currChpId);
		int fourthChpId = this.packEkdLoader.queryLastStatus(thirdChpId);
		int newRightCount;
		if(isValidChapter(thirdChpId)){
			this.nextChapterText=this.loadPageText(thirdChpId,1,1);
			Vector nextPages=paginate(this.nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			newRightCount=nextPages.size();

			pageLayout.prependPages(nextPages,nextPages.size());
			int oldPageCnt=pageLayout.getTurnDirection();
			pageLayout.setPosition(oldPageCnt);
			for(int i=0;i<oldPageCnt;i++){
				int pageIndex=pageLayout.getPageCount()-1;
				pageLayout.removePage(pageIndex);
			}
			pageLayout.setPosition(oldPageCnt);
			pageLayout.setTurnDirection(pageLayout.getTitleIndex());
			pageLayout.setTitleIndex(newRightCount);

			activity.getBookLayout().setIndexPage(0);
		}else{
			newRightCount=0;
		}
		if(isValidChapter(fourthChpId)){
			this.currChapterText=this.loadPageText(fourthChpId,1,0);
			Vector currPages=paginate(this.currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int newLeftCnt=currPages.size();
			pageLayout.prependPages(currPages,newLeftCnt);
			int oldPageCnt=pageLayout.getTurnDirection();
			pageLayout.setPosition(oldPageCnt);
			for(int i=0;i<oldPageCnt;i++){
				int pageIndex=pageLayout.getPageCount()-1;
				pageLayout.removePage(pageIndex);
			}
			pageLayout.setPosition(oldPageCnt);
			pageLayout.setTurnDirection(pageLayout.getTitleIndex());
			pageLayout.setTitleIndex(newLeftCnt);
			activity.getBookLayout().setIndexPage(pageLayout.getTitleIndex());
		}
	}

	//本地电子书向前读
	public final boolean loadEkdPrevChapter() {
		BookLayout layout=activity.getBookLayout();
		int firstCnt=pageLayout.getTitleIndex();
		if(layout.getIndexPage()>=firstCnt){
			if(this.chapterOrder==0){
				layout.setIndexPage(0);
			}else if(this.chapterOrder>0){
				this.chapterOrder--;
				loadEkdLeftChapter(this.chapterOrder);
				layout.setIndexPage(pageLayout.getTitleIndex());
			}
			Log.e("reader1", ">= firstCnt");
		}else{
			if(this.chapterOrder==0){
				return false;
			}
			if(this.chapterOrder==1){
				this.chapterOrder--;
				loadEkdLeftChapter(this.chapterOrder);
				layout.setIndexPage(0);
			}else{
				if(this.chapterOrder==0){
					Log.v("reader1","currBookChpOrder = 0");
				}else if(this.chapterOrder-1==0){
					Log.v("reader1","currBookChpOrder - 1 = 0");
					this.chapterOrder--;
					updateEkdLeft();
					activity.getBookLayout().setIndexPage(0);
				}else if(this.chapterOrder-2>=0){
					Log.v("reader1","currBookChpOrder - 2 >= 0");
					this.chapterOrder-=2;
					Vector nextPages=paginate(bookFormat==3? getChapterText(this.chapterOrder+1,1):"",ReaderSettings.textRect.width(),ReaderConfig.textPaint);
					int nextCnt=nextPages.size();
					pageLayout.prependPages(nextPages,nextPages.size());
					int oldPageCnt=pageLayout.getTurnDirection();
					pageLayout.setPosition(oldPageCnt);
					for(int i=0;i<oldPageCnt;i++){
						int pageIndex=pageLayout.getPageCount()-1;
						pageLayout.removePage(pageIndex);
					}
					pageLayout.setPosition(oldPageCnt);
					pageLayout.setTurnDirection(pageLayout.getTitleIndex());
					pageLayout.setTitleIndex(nextCnt);
					Vector currPages=paginate(bookFormat==3? getChapterText(this.chapterOrder,0):"",ReaderSettings.textRect.width(),ReaderConfig.textPaint);
					int currCnt=currPages.size();
					pageLayout.prependPages(currPages,currCnt);
					int oldPageCnt2=pageLayout.getTurnDirection();
					pageLayout.setPosition(oldPageCnt2);
					for(int i=0;i<oldPageCnt2;i++){
						int pageIndex=pageLayout.getPageCount()-1;
						pageLayout.removePage(pageIndex);
					}
					pageLayout.setPosition(oldPageCnt2);
					pageLayout.setTurnDirection(pageLayout.getTitleIndex());
					pageLayout.setTitleIndex(currCnt);
					activity.getBookLayout().setIndexPage(pageLayout.getTitleIndex());
				}
				Log.e("reader1","<..");
			}
		}
		return true;
	}

	/**
	 * Steps chapterOrder back one and prepends that chapter, trimming the old right chapter; at
	 * order 0 nothing changes and false is returned.
	 */
	public final boolean updateEkdLeft() {
		Log.e("demo", "updateEkdLeft() .. currBookChpOrder = " + this.chapterOrder);
		if(this.chapterOrder!=0){
			activity.activeTitle.setCaption(activity.activeTitle.getSubtitle());
			this.chapterOrder--;
			Log.v("reader1", "updateEkdLeft() currBookChpOrder = " + this.chapterOrder);

			Vector currPages=paginate(bookFormat == 3 ? getChapterText(this.chapterOrder, 0) : "",ReaderSettings.textRect.width(), ReaderConfig.textPaint);
			int leftLen=currPages.size();
			pageLayout.prependPages(currPages,currPages.size());
			int oldPageCnt=pageLayout.getTurnDirection();
			pageLayout.setPosition(oldPageCnt);
			for(int i=0;i<oldPageCnt;i++){
				int pageIndex=pageLayout.getPageCount()-1;
				pageLayout.removePage(pageIndex);
			}
			pageLayout.setPosition(oldPageCnt);
			pageLayout.setTurnDirection(pageLayout.getTitleIndex());
			pageLayout.setTitleIndex(leftLen);
			return true;
		}
		return false;
	}

	/**
	 * Reads chunkSize bytes from nextRightOffset, which is the start of the current last page.
	 * That page appears again in the new text, so the old copy is removed first. The byte start of
	 * page 0 is then advanced past the pages dropped from the front.
	 */
	public final boolean updateTxtRight() {
		Log.v("txt","txt updateRight()");
		new Vector();
		// PageMoveMode.afterRight tells TextFileUtil.readText that the read continues forward from
		// the window.
		Vector currPages=paginate(readPageText(this.nextRightOffset,this.chunkSize,this.fileName,PageMoveMode.afterRight),ReaderSettings.textRect.width(),ReaderConfig.textPaint);
		pageLayout.removePage(pageLayout.getPageCount()-1);
		// The new last page becomes the next boundary: its start is found by subtracting its line
		// bytes from ReaderConfig.colorCount.
		this.nextRightOffset=offsetBackward((String[])currPages.get(currPages.size()-1), ReaderConfig.colorCount);
		int removePageCount=currPages.size()-1;
		Log.d("update","updateDataRight() newLen = " + removePageCount);
		pageLayout.loadPagesAt(currPages,removePageCount,removePageCount);

		int removeOffset=0;

		// One page fewer than were read is dropped from the front. Their byte lengths are added to
		// ReaderConfig.lineSpacing so it stays the byte position of page 0. Example: 4 new pages
		// drop 3 old ones.
		for(int i=0;i<removePageCount;i++){
			String[] row=pageLayout.getPage(0);
			for(int j=0;j<row.length;j++){
				try {
					removeOffset=removeOffset+row[j].getBytes(this.textEncoding).length;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			pageLayout.removePage(0);

		}
		ReaderConfig.lineSpacing=removeOffset+ReaderConfig.lineSpacing;
		// The left boundary is recomputed from the new first page, so the next backward read ends
		// where that page ends.
		nextLeftOffset=offsetForward(pageLayout.getPage(0),ReaderConfig.lineSpacing);
		return true;
	}

	/**
	 * Mirrors updateTxtRight: reads chunkSize bytes ending at nextLeftOffset, drops page 0 and
	 * lays it out again with the text before it. startPos can be negative near the file start.
	 * canTurnBack reports false once ReaderConfig.lineSpacing is 0 or less.
	 */
	public final boolean updateTxtLeft() {
		Log.v("txt","txt updateLeft()");
		int startPos=nextLeftOffset-this.chunkSize;
		Log.v("txt","leftStart = " + startPos);
		String text=readPageText(startPos,this.chunkSize,this.fileName,PageMoveMode.beforeLeft);
		pageLayout.removePage(0);
		Vector currPages=paginateReversed(text,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
		// Measured from the first of the reversed pages, using the current
		// ReaderConfig.lineSpacing.
		nextLeftOffset = offsetForward((String[])currPages.get(0), ReaderConfig.lineSpacing);
		Log.v("txt","nextLeftOffset = " + nextLeftOffset);

		int newLen=currPages.size()-1;
		Log.d("update","updateDataLeft() newLen = " + newLen);
		// All new pages except the last are prepended.
		pageLayout.prependPages(currPages,newLen);

		int leftRemoveOffset=0;

		// Pages are removed just before the last one so the last page stays as the right-hand
		// boundary; their bytes come off ReaderConfig.colorCount.
		for(int i=0;i<newLen;i++){
			String[] row=pageLayout.getPage(pageLayout.getPageCount()-2);
			for(int j=0;j<row.length;j++){
				try {
					leftRemoveOffset=leftRemoveOffset+row[j].getBytes(this.textEncoding).length;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			pageLayout.removePage(pageLayout.getPageCount()-2);

		}
		// The byte end of the window moves back by the dropped pages. nextRightOffset is then
		// taken from the page left at the end.
		ReaderConfig.colorCount-=leftRemoveOffset;
		this.nextRightOffset=offsetBackward(pageLayout.getPage(pageLayout.getPageCount()-1), ReaderConfig.colorCount);
		return true;
	}

	/**
	 * Reports whether a backward move is possible. It starts true. Txt stops at a start offset of
	 * 0 or less. Local ekd stops at order 0 by falling into the default. UMD, HTML and unknown
	 * formats report false. Online stops at the first chapter, and packaged stops at its left
	 * edge.
	 */
	public final boolean canTurnBack() {
		boolean result=true;
		switch(this.bookFormat){
			case 0:
				if(ReaderConfig.lineSpacing<=0){
					result=false;
				}
				break;
			case 3:
				if(this.chapterOrder>0){
					break;
				}
				// falls through to default at the first chapter
			default:
				result=false;
				break;
			case 4:
				// nothing comes before a window that starts with the first chapter
				if((Integer)ekdChapterManager.chapterHistory.get(0)==ekdChapterManager.getFirstCount()){
					result=false;
				}
				break;
			case 5:
				if(isPackLeftEdge()){
					result=false;
				}
				break;
		}
		return result;
	}

	public final int getFormat() {
		return this.bookFormat;
	}

	/**
	 * Returns -1 until loadChapterOrders has run; idx must be inside the list.
	 */
	public final int getBookIdAt(int idx) {
		return this.chapterIndexList==null? -1:((Integer)((HashMap)this.chapterIndexList.getChapterOrders().get(idx)).get("key_bookIdx")).intValue();
	}

	/**
	 * Jumps to a fraction of the book. For text formats it reads a new window around the target
	 * byte and keeps the old pages for restoreAfterGoto. For chapter formats it positions within
	 * the current pair, shifting the pair one step when the fraction points past its ends.
	 */
	public final void gotoPercent(double percent,int format){
		Log.v("debug", "gotoPercent() percent = " + percent);
		if(format!=3 && format!=4 && format!=5){
			this.needRelayout=true;
			this.pageStartIndex=0;
			this.leftPageList=new Vector();
			// The old byte bounds are kept so restoreAfterGoto can reset them.
			ReaderConfig.savedEndOffset=ReaderConfig.colorCount;
			ReaderConfig.savedStartOffset=ReaderConfig.lineSpacing;

			// 左右各读一半
			int halfLen=this.bufferSize/2;
			int targetPos=(int)(this.totalLength*percent);
			// Keeps the target on a two-byte boundary, the unit size of the utf-16le text that
			// readPageText converts txt files to.
			if(targetPos%2!=0){
				targetPos--;
			}
			int fromPos;
			int readbytesLen;
			// Example: a 100000-byte file at 0.5 with a 16384 buffer gives target 50000, start
			// 41808, length 16384 and ratio 0.5. At 0.95 the target 95000 is under 8192 bytes from
			// the end, so the last 16384 bytes are read and the ratio is 11384/16384.
			if(this.totalLength-targetPos<halfLen){
				fromPos=this.totalLength-this.bufferSize;
				if(fromPos<0){
					fromPos=0;
				}
				readbytesLen=this.bufferSize;
				if(fromPos+readbytesLen>this.totalLength){
					readbytesLen=this.totalLength-fromPos;
				}
			}else{
				fromPos=targetPos-halfLen;
				int leftLen;
				// Near the start the window is clipped at byte 0. For example, target 1000 reads
				// 9192 bytes from 0, with ratio 1000/9192.
				if(fromPos<0){
					leftLen=targetPos;
					fromPos=0;
				}else{
					leftLen=halfLen;
				}
				readbytesLen=leftLen+(targetPos+halfLen>this.totalLength? this.totalLength-targetPos:halfLen);
			}
			double ratio=(double)(targetPos-fromPos)/readbytesLen;
			String text=readPageText(fromPos, readbytesLen, this.fileName, PageMoveMode.none);

			this.savedPercent=this.activity.activeTitle.getProgress();
			this.activity.activeTitle.setProgress(percent);
			this.pageList=paginate(text,ReaderSettings.textRect.width(), ReaderConfig.textPaint);
			this.nextRightOffset= offsetBackward((String[])this.pageList.get(pageList.size()-1), ReaderConfig.colorCount);
			this.nextLeftOffset=offsetForward((String[])this.pageList.get(0), ReaderConfig.lineSpacing);

			this.savedPages=new LinkedList();
			this.savedPages.addAll(this.pageLayout.getPages());
			Log.v("reader1","old size = "+this.savedPages.size());
			this.savedPageIndex= this.activity.getBookLayout().getIndexPage();
			this.pageLayout.clearPages();
			this.pageLayout.loadPages(this.pageList,pageList.size());
			// The view opens at the same fraction of the new pages; a ratio of 1.0 would point one
			// past the last page, so it is stepped back.
			int id=(int)(pageList.size()*ratio);
			id=(ratio==1.0? id-1:id);
			this.activity.getBookLayout().setIndexPage(id);

		}else{
			Log.e("nav", "gotoOpCnt = " + gotoOpCount);
			if(gotoOpCount==0){
				savedGotoPageIndex = activity.getBookLayout().getIndexPage();
				Log.e("nav","goto bf oldPageIndex = "+savedGotoPageIndex);
			}
			gotoOpCount++;
			int currIdxPage=this.activity.getBookLayout().getIndexPage();
			int firstCnt=this.pageLayout.getTitleIndex();
			int secondCnt=this.pageLayout.getTurnDirection();
			Log.v("nav","goto bf pageCnt = "+firstCnt);

			int id=(int)(firstCnt*percent);
			// In the right chapter, a fraction above 0.5 shifts the pair forward and indexes the
			// new left chapter, unless this is the final pair. Otherwise the index falls inside
			// the right chapter.
			if(currIdxPage >=firstCnt){
				if(percent>0.5){
					gotoRightFlag=true;
					if(this.isFinalPage()){
						id=(int)(secondCnt*percent)+firstCnt;
						gotoRightFlag=false;
					}else{
						updateRightByFormat();
						id=(int)(this.pageLayout.getTitleIndex()*percent);
					}
				}else{
					id=(int)(secondCnt*percent)+firstCnt;
					gotoRightFlag=false;
				}
			}else if(percent<0.5){
				gotoLeftFlag=canTurnBack();
				Log.v("nav","goto left curr"+this.chapterOrder);
				updateLeftByFormat();
				if(this.chapterOrder ==0){
					id=0;
				}else{
					id=this.pageLayout.getTitleIndex()+(int)(this.pageLayout.getTurnDirection()*percent);
				}
			}else{
				gotoLeftFlag=false;
			}
			if(percent==1.0){
				id--;
			}
			Log.v("debug","goIndex = " + id);
			this.activity.getBookLayout().setIndexPage(id);
		}
	}

	public final void setCurrText(String text){
		this.currChapterText=text;
	}

	/**
	 * AlertDialog.show() returns at once, so the value returned is whatever networkRetryResult
	 * held before this dialog appeared, not the user's answer. retryOnlineRight is what sets it.
	 * Flag 0 offers retry or closing the book. Flag 1 only reports the error and sets
	 * ErrorType.isWrongNet. Other flags show nothing.
	 */
	public final boolean showNetworkError(final int oldPageCnt,
										   final int prevFlag){
		// Cleared on every call; hasNetworkError returns this flag.
		this.networkErrorFlag=false;
		if(this.activity.autoPlayState)
		{
			this.activity.stopAutoPlay();
		}
		switch(prevFlag){
			case 0:{
				// The retry listener receives the flag and the old left page count so the retry
				// can redo the same forward step.
				this.networkDialog=new AlertDialog.Builder(this.activity).
						setTitle("网络异常").setIcon(android.R.drawable.ic_dialog_info).
						setPositiveButton(" 重      试 ", new ChoiceClickListener(this,prevFlag,oldPageCnt)).
						setNegativeButton("关闭阅读", new FinishClickListener(this)).
						show();
				break;
			}
			case 1:{
				networkDialog=new AlertDialog.Builder(this.activity)
						.setTitle("网络异常").setIcon(android.R.drawable.ic_dialog_info).
						setNegativeButton("确定", null).
						show();
				ErrorType.isWrongNet=true;
				Log.v("act","w9");
				break;
			}
			default:
				break;
		}
		return this.networkRetryResult;
	}

	public final String getFileName() {
		return this.fileName;
	}

	/**
	 * For text formats: re-reads from ReaderConfig.lineSpacing to ReaderConfig.fontSize with
	 * the new page size.
	 */
	public final void rearrangeByPercent(int currpageIdx) {
		// The progress is read before the lines per page change, so it describes the old layout.
		double currPercent=activity.getBookLayout().getReadProgress(currpageIdx);
		Log.v("read","txt percent = "+currPercent);
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
		int textSize=ReaderSettings.wordSize;
		int lineHeight=(int)(ReaderConfig.scaleFactor=textSize+textSize/2); //行间距
		ReaderConfig.pageIndex=(ReaderSettings.textRect.height()-activity.activeTitle.getHeaderHeight())/lineHeight;
		String text=readPageText(ReaderConfig.lineSpacing, ReaderConfig.fontSize-ReaderConfig.lineSpacing, this.fileName, PageMoveMode.none);
		this.pageList=paginate(text,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
		this.nextRightOffset= offsetBackward(((String[])this.pageList.get(pageList.size()-1)), ReaderConfig.colorCount);
		this.nextLeftOffset=offsetForward(((String[])this.pageList.get(0)), ReaderConfig.lineSpacing);
		// BookLayout maps the old progress onto the new page count to pick the page.
		int id=this.activity.getBookLayout().getPagePosition(currPercent, this.pageList.size());

		this.pageLayout.clearPages();
		this.pageLayout.loadPages(this.pageList, this.pageList.size());
		this.activity.getBookLayout().setIndexPage(id);
	}

	public final void setNextText(String text){
		this.nextChapterText=text;
	}

	/**
	 * Re-paginates a local ekd pair after a text-size change. The left chapter is laid out from
	 * chapterOrder and the right one from chapterOrder+1 when it exists. The view keeps its
	 * fraction and side.
	 */
	public final void rearrangeTxt(int currpageIdx) {
		double currPercent=activity.getBookLayout().getReadProgress(currpageIdx);
		Log.e("nav","reArrange percent = " + currPercent);
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
		int textSize=ReaderSettings.wordSize;
		int lineHeight=(int)(ReaderConfig.scaleFactor=textSize+textSize/2); //行间距
		ReaderConfig.pageIndex=(ReaderSettings.textRect.height()-activity.activeTitle.getHeaderHeight())/lineHeight;
		// 重新分页
		int firstPageCnt=pageLayout.getTitleIndex();
		Log.e("debug","currpageIdx = " + currpageIdx + "firstPageCnt = " + firstPageCnt);
		// The side is taken from the old left count before the pages are rebuilt.
		boolean isRight=currpageIdx >=firstPageCnt;
		pageList=paginate(getChapterText(this.chapterOrder,0), ReaderSettings.textRect.width(), ReaderConfig.textPaint);
		this.pageLayout.clearPages();
		this.pageLayout.loadPages(pageList,pageList.size());
		int newCurrpageIdx=(int)(this.pageList.size()*currPercent);
		this.pageLayout.setTitleIndex(this.pageList.size());
		// 加载下一章
		int chapterCount = getChapterCount();
		int rightChapterIdx=this.chapterOrder+1;
		Log.e("debug","currBookChpOrder = " + this.chapterOrder);
		Log.e("debug","nextChapterIdx = " + rightChapterIdx);
		Log.e("debug", "chapterCnt = "+chapterCount);
		if(rightChapterIdx<=chapterCount-1){
			Vector nextPages=paginate(getChapterText(rightChapterIdx,1), ReaderSettings.textRect.width(), ReaderConfig.textPaint);
			this.pageLayout.loadPages(nextPages,nextPages.size());
			this.pageLayout.setTurnDirection(nextPages.size());
		}

		// On the right side the index is moved past the left chapter and capped at the right
		// chapter's last page. For example, fraction 0.5 with 20 left and 16 right pages gives
		// 10+20=30, below the cap of 35.
		if(isRight){
			newCurrpageIdx+=pageLayout.getTitleIndex();
			int rightEdge=pageLayout.getTitleIndex()+ pageLayout.getTurnDirection()-1;
			newCurrpageIdx=(newCurrpageIdx<rightEdge? newCurrpageIdx:rightEdge);
		}
		activity.getBookLayout().setIndexPage(newCurrpageIdx);
	}

	public final boolean isDialogShowing(){
		return (this.networkDialog!=null && this.networkDialog.isShowing());
	}

	public final int getCurrChapterOrder() {
		return chapterOrder;
	}

	/**
	 * Re-paginates a packaged pair from the texts already held, without reloading. The new index
	 * is the fraction times the left page count, plus that count when the view was on the right.
	 * For example, 0.25 of 12 is 3, or 15 on the right.
	 */
	public final void rearrangePackEkd(int currpageIdx) {
		double currPercent=activity.getBookLayout().getReadProgress(currpageIdx);
		Log.e("nav","reArrangePackEkd percent = " + currPercent);
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
		int textSize=ReaderSettings.wordSize;
		int lineHeight=(int)(ReaderConfig.scaleFactor=textSize+textSize/2); //行间距
		ReaderConfig.pageIndex=(ReaderSettings.textRect.height()-activity.activeTitle.getHeaderHeight())/lineHeight;
		// 重新分页
		int firstPageCnt=pageLayout.getTitleIndex();
		Log.e("debug","currpageIdx = " + currpageIdx + "firstPageCnt = " + firstPageCnt);
		boolean isRight=currpageIdx >=firstPageCnt;
		this.pageLayout.clearPages();
		Vector currentChapterPages=paginate(this.currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
		Vector newChapterPages=paginate(this.nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
		int currPageCount=currentChapterPages.size();
		int newPageCount=newChapterPages.size();
		currentChapterPages.addAll(newChapterPages);
		Log.e("read","page size =" + currentChapterPages.size());
		this.pageLayout.loadPages(currentChapterPages,currentChapterPages.size());
		this.pageLayout.setTitleIndex(currPageCount);
		this.pageLayout.setTurnDirection(newPageCount);
		int newCurrpageIdx=(int)(currPercent*currPageCount);
		if(isRight){
			newCurrpageIdx=pageLayout.getTitleIndex()+newCurrpageIdx;
		}
		activity.getBookLayout().setIndexPage(newCurrpageIdx);
	}

	/**
	 * Format 3 checks chapterOrder+1, the right-hand chapter. Formats 0 to 2 report a final page
	 * once the text read reaches the end of the file.
	 */
	public final boolean isFinalPage() {
		// isLastChapter's format 3 rule checks against the order passed in, so chapterOrder+1 here
		// asks about the right-hand chapter.
		if(this.bookFormat == 3){
			if(this.isLastChapter(this.chapterOrder+1)){
				Log.v("debug", "ekd isFinalChapter");
				return true;
			}
		}
		else if(this.bookFormat <= 2){
			if (ReaderConfig.reachedEnd){
				return true;
			}
		}
		else if(this.bookFormat == 4)
		{
			if(((Integer)this.ekdChapterManager.chapterHistory.get(1)).intValue()==-1){ //最后一章为-1
				return true;
			}
			if(isLastChapter(((Integer)this.ekdChapterManager.chapterHistory.get(1)).intValue()))
			{
				return true;
			}
		}
		else if(this.bookFormat == 5 && isLastChapter(((Integer)this.ekdChapterManager.chapterHistory.get(1)).intValue())){
			return true;
		}
		return false;
	}

	public final PageAdapter getPageLayout() {
		return this.pageLayout;
	}

	/**
	 * Clears the jump counter and both direction flags, so the next gotoPercent saves a fresh
	 * starting page.
	 */
	public final void resetGoto() {
		this.gotoOpCount=0;
		gotoRightFlag=false;
		gotoLeftFlag=false;
	}

	public final int getBookId() {
		return this.bookId;
	}

	/**
	 * Empties lists and drops references, closes the chapter database and releases the chapter
	 * manager. The activity reference is cleared too, so this should be the last call on the
	 * reader.
	 */
	public final void release(){
		this.nextRightOffset=0;
		if(this.pageList!=null){
			this.pageList.clear();
			this.pageList=null;
		}
		this.textEncoding = null;
		this.leftPageList=null;
		this.pageTextList=null;
		this.currPageLines =null;
		this.prefixBytes=null;
		this.umdBook=null;
		if(savedPages!=null)
		{
			savedPages.clear();
			savedPages=null;
		}
		this.fileName = null;
		if(this.spareLinesA!=null){
			this.spareLinesA.clear();
			this.spareLinesA=null;
		}
		if(this.spareLinesB!=null){
			this.spareLinesB.clear();
			this.spareLinesB=null;
		}
		this.activity=null;
		if(this.chapterIndexList!=null){
			this.chapterIndexList.clear();
			this.chapterIndexList =null;
		}
		if(this.bookDbHelper!=null){
			this.bookDbHelper.close();
			this.bookDbHelper=null;
		}
		if(this.ekdChapterManager!=null){
			this.ekdChapterManager.release();
			this.ekdChapterManager=null;
		}
	}

	/**
	 * Uses the chapter manager present at the time of the call, so it must follow a constructor
	 * that created one.
	 */
	public final void initChapterCache(){
		this.chapterCache=new ChapterReloadThread(this.ekdChapterManager,this.bookId);
	}

	/**
	 * True only for online chapter books (format 4) when pre-reading is enabled in ReaderSettings.
	 */
	public final boolean isOnlineNovel() {
		return ReaderSettings.preReading && bookFormat == 4;
	}

	/**
	 * Returns -1 before the chapter list is loaded and 0 for a book whose table lists no chapters.
	 */
	public final int getChapterCount(){
		return this.chapterList==null? -1:this.chapterList.size();
	}

	/**
	 * For text formats this needs a prior gotoPercent, since it reads savedPages and the saved
	 * byte bounds. For chapter formats it undoes the jump's shift in the opposite direction,
	 * returns to the saved page and resets the jump state.
	 */
	public final void restoreAfterGoto() {
		if(bookFormat!=3 && bookFormat !=4 && bookFormat !=5){
			Vector list = new Vector();
			list.addAll(savedPages);
			pageLayout.clearPages();
			pageLayout.loadPages(list,list.size());
			this.activity.getBookLayout().setIndexPage(savedPageIndex);
			this.activity.activeTitle.setProgress(savedPercent);
			ReaderConfig.colorCount = ReaderConfig.savedEndOffset;
			ReaderConfig.lineSpacing = ReaderConfig.savedStartOffset;
		}else
		{
			if(gotoRightFlag)
			{
				updateLeftByFormat();
				Log.v("nav", "backGoto 1");
			}else if(gotoLeftFlag){
				Log.v("nav", "backGoto 2 curr"+this.chapterOrder);
				updateRightByFormat();
			}
			this.activity.getBookLayout().setIndexPage(savedGotoPageIndex);
			Log.v("nav","goto af oldpage = " + savedGotoPageIndex);
			Log.v("nav","goto af pageCnt = " + pageLayout.getTitleIndex());
			resetGoto();
		}
	}

	/**
	 * Local ekd forward step that always moves: chapterOrder is advanced and chapterOrder+1 must
	 * be a valid order, since that chapter is paginated as the new right chapter. The old left
	 * pages are removed from the front, and the view opens the new right chapter's first page.
	 */
	public final boolean loadNextChapter(){
		this.getChapterCount();
		this.chapterOrder++;
		Log.e("act", "currBookChpOrder = " + this.chapterOrder);
		activity.activeTitle.setSubtitle(activity.activeTitle.getCaption());
		int c1 = this.pageLayout.getTitleIndex();
		Vector list = paginate(getChapterText(this.chapterOrder+1, 1),
				ReaderSettings.textRect.width(),ReaderConfig.textPaint);
		int c2 = list.size();
		this.pageLayout.loadPagesAt(list, c2, c1);
		for(int i=0; i< c1;i++){
			pageLayout.removePage(0);
		}
		this.pageLayout.setTitleIndex(pageLayout.getTurnDirection());
		this.pageLayout.setTurnDirection(c2);
		this.activity.setPageAdapter(this.pageLayout);
		activity.getBookLayout().setIndexPage(pageLayout.getTitleIndex());
		return true;
	}

	/**
	 * Appends the following chapter. When a right chapter was already laid out, the left one is
	 * dropped and the right one becomes the left. The next title is saved before it is
	 * overwritten. On network failure this sets ErrorType.isWrongNet and returns false without
	 * changing pages.
	 */
	public final boolean loadOnlineNextChapter(){
		boolean result=true;
		Log.v("netRead","loadOnlineNextChapter");
		String tmpTitle =activity.activeTitle.getCaption();
		nextChapterText=ekdChapterManager.loadNextChapterText();
		if((AppUtils.pending= UpdateChecker.isNetworkAvailable(activity)) && !nextChapterText.equals("")){
			pageList=paginate(nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			// The new chapter's pages are appended. If a right chapter was already shown, the old
			// left pages are then dropped, so left 10, right 8 and new 15 give counts 8 and 15.
			// With no right chapter yet, left 10 and right 0 give 10 and 15.
			pageLayout.loadPages(pageList,pageList.size());
			Log.e("netRead","next page size =" + pageList.size());
			int firstPageCnt=pageLayout.getTitleIndex();
			int secondPageCnt=pageLayout.getTurnDirection();
			if(secondPageCnt !=0){
				for(int i=0;i<firstPageCnt;i++){
					pageLayout.removePage(0);
				}
				pageLayout.setTitleIndex(secondPageCnt);
				this.activity.activeTitle.setSubtitle(tmpTitle);
			}
			pageLayout.setTurnDirection(pageList.size());
			activity.activeTitle.setCaption(ekdChapterManager.getLastName());
			activity.setPageAdapter(pageLayout);
			activity.getBookLayout().setIndexPage(pageLayout.getTitleIndex());
			Log.v("netRead","firchpCnt = " + pageLayout.getTitleIndex());
			Log.v("netRead","currIdxPage = " + activity.getBookLayout().getIndexPage());
			Log.v("netRead","af cout = " + pageLayout.getPageCount());
		}
		else{
			ErrorType.isWrongNet=true;
			Log.v("act","w10");
			result=false;
		}
		return result;
	}

	/**
	 * Shifts a chapter window forward unless chapterOrder+1 is the last chapter. The order
	 * advances, the chapter after it is loaded as the new right one, and the old left pages are
	 * removed. For example, left 10, right 8 and new 12 give counts 8 and 12. Format 4 downloads
	 * through chapterIndexList.
	 */
	public final boolean updateEkdRight() {
		if(!isLastChapter(this.chapterOrder+1)){
			Log.v("nav","updateEkdRight()..");
			this.chapterOrder++;
			activity.activeTitle.setSubtitle(activity.activeTitle.getCaption());
			int firstPageCnt=pageLayout.getTitleIndex();
			String text="";
			if(this.bookFormat==3){
				text=getChapterText(this.chapterOrder+1,1);
			}else if(this.bookFormat==4){
				text=BookSaver.downloadChapter(this.chapterIndexList.getChapter(this.chapterOrder).getIndex());
			}
			Vector newPages=paginate(text,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int secondPageCnt=newPages.size();
			pageLayout.loadPagesAt(newPages,secondPageCnt,firstPageCnt);
			Log.v("update","del firstChapterCnt = " + firstPageCnt + "newPages = " + secondPageCnt);
			for(int i=0;i< firstPageCnt;i++){
				this.pageLayout.removePage(0);
			}
			pageLayout.setTitleIndex(pageLayout.getTurnDirection());
			Log.v("update","new firstCnt = " + pageLayout.getTitleIndex());
			this.pageLayout.setTurnDirection(secondPageCnt);
			Log.v("update","new secondCnt = " + pageLayout.getTurnDirection());
			return true;
		}
		return false;
	}

	public final boolean hasNetworkError(){
		return this.networkErrorFlag;
	}

	/**
	 * Online forward step. It runs only when the manager's second chapter id is not -1. The right
	 * text becomes the left text, the following chapter is loaded and the pair shifts. On a
	 * network failure or empty text, the retry dialog is shown and its stored result is returned.
	 */
	public final boolean updateOnlineRight() {
		Log.v("nav","updateOnlineEkdRight");
		if(this.ekdChapterManager.getChapterIds()[1]!=-1){
			activity.activeTitle.setSubtitle(activity.activeTitle.getCaption());
			int firstPageCnt=pageLayout.getTitleIndex();
			currChapterText = nextChapterText;
			nextChapterText = ekdChapterManager.loadNextChapter();
			if((AppUtils.pending=UpdateChecker.isNetworkAvailable(activity)) && !nextChapterText.equals("")){
				activity.activeTitle.setCaption(ekdChapterManager.getLastName());
				Vector newPages=paginate(nextChapterText, ReaderSettings.textRect.width(), ReaderConfig.textPaint);
				int secondPageCnt=newPages.size();

				pageLayout.loadPagesAt(newPages,secondPageCnt,firstPageCnt);
				Log.v("update","del firstChapterCnt = " + firstPageCnt + "newPages = " + secondPageCnt);
				for(int i=0;i< firstPageCnt;i++){
					this.pageLayout.removePage(0);
				}
				pageLayout.setTitleIndex(pageLayout.getTurnDirection());
				Log.v("update","new firstCnt = " + pageLayout.getTitleIndex());
				this.pageLayout.setTurnDirection(secondPageCnt);
				Log.v("update","new secondCnt = " + pageLayout.getTurnDirection());

				for(int i=0;i<this.ekdChapterManager.chapterHistory.size();i++){
					Log.v("read","updateOnlineRight arrCurrChpId = " + ekdChapterManager.chapterHistory.get(i));
				}
				return true;
			}
			this.networkRetryResult=showNetworkError(firstPageCnt,0);
			return networkRetryResult;
		}
		return false;
	}

	/**
	 * Format 4 always counts as online. Format 5 does unless the loader reports its last chapter
	 * cached; other formats do not.
	 */
	public final boolean isOnlineRead(){
		if(this.bookFormat==4)//在线全本阅读
			return true;
		if(this.bookFormat==5)
		{
			if(this.packEkdLoader.isLastChapterCached())
			{
				return false;
			}
			else
				return true;
		}
		return false;
	}

	/**
	 * Format 4 returns true. Format 5 returns true when the loader reports its first chapter
	 * cached. Other formats return false.
	 */
	public final boolean isOnlinePackEkd(){
		if(this.bookFormat==4)//在线全本阅读
			return true;
		if(this.bookFormat==5)
		{
			if(this.packEkdLoader.isFirstChapterCached())
			{
				return true;
			}
			else
				return false;
		}
		return false;
	}

	/**
	 * Packaged forward step. The next id is found from the last chapterHistory entry, its text is
	 * loaded into the right slot and the pair shifts as in updateOnlineRight. No network check is
	 * made here, so an empty text still becomes an empty right chapter.
	 */
	public final boolean updateOnlinePackRight(){
		Log.v("nav","updateOnlineEkdRight");
		if(this.ekdChapterManager.getChapterIds()[1]!=-1){
			activity.activeTitle.setSubtitle(activity.activeTitle.getCaption());
			int firstPageCnt=pageLayout.getTitleIndex();
			int lastChpId=(Integer)ekdChapterManager.chapterHistory.get(ekdChapterManager.chapterHistory.size()-1);
			int nextChpId=this.packEkdLoader.queryChapterStatus(lastChpId);
			currChapterText=nextChapterText;
			sleepBriefly();
			nextChapterText=loadPageText(nextChpId,2,1);
			Vector newPages=paginate(nextChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int secondPageCnt=newPages.size();
			pageLayout.loadPagesAt(newPages,secondPageCnt,firstPageCnt);
			Log.v("update","del firstChapterCnt = " + firstPageCnt + "newPages = " + secondPageCnt);
			for(int i=0;i< firstPageCnt;i++){
				this.pageLayout.removePage(0);
			}
			pageLayout.setTitleIndex(pageLayout.getTurnDirection());
			Log.v("update","new firstCnt = " + pageLayout.getTitleIndex());
			this.pageLayout.setTurnDirection(secondPageCnt);
			Log.v("update","new secondCnt = " + pageLayout.getTurnDirection());
			return true;
		}
		return false;
	}

	/**
	 * True when the left chapter is the book's first and the view is inside it, or when the left
	 * chapter has no pages.
	 */
	public final boolean isFirstChapterPage() {
		int currChpId=(Integer)ekdChapterManager.chapterHistory.get(0);
		Log.v("read","currOneChp = " + currChpId + " firstChp = " + ekdChapterManager.getFirstCount());
		Log.v("read","currPageIdx = " + activity.getBookLayout().getIndexPage());
		Log.v("read","firstChpCnt = "+pageLayout.getTitleIndex());
		return currChpId == ekdChapterManager.getFirstCount()
				&& (activity.getBookLayout().getIndexPage() < this.pageLayout.getTitleIndex()
				|| this.pageLayout.getTitleIndex() == 0);
	}

	/**
	 * True when no chapter precedes the left one (the query gives -1) and the view is in the left
	 * chapter.
	 */
	public final boolean isPackLeftEdge(){
		int currChpId=(Integer)ekdChapterManager.chapterHistory.get(0);
		return this.packEkdLoader.queryLastStatus(currChpId)==-1 && this.activity.getBookLayout().getIndexPage()<this.pageLayout.getTitleIndex();
	}

	/**
	 * True on page 0 when the left chapter is the loader's first requested chapter.
	 */
	public final boolean isPackStart(){
		int currChpId=(Integer)ekdChapterManager.chapterHistory.get(0);
		return this.packEkdLoader.getLastRequested()==currChpId && activity.getBookLayout().getIndexPage()==0;
	}

	/**
	 * True when no chapter precedes the left one and the view is in the right chapter.
	 */
	public final boolean isPackRightEdge(){
		int currChpId=(Integer)ekdChapterManager.chapterHistory.get(0);
		return this.packEkdLoader.queryLastStatus(currChpId)==-1 && this.activity.getBookLayout().getIndexPage()>=this.pageLayout.getTitleIndex();
	}

	/**
	 * Online backward step, unless the view is on the book's first chapter. The left text becomes
	 * the right text and the former chapter is loaded on the left. The same prepend-and-trim shift
	 * then updates both counts.
	 */
	public final boolean updateOnlineLeft() {
		if(!isFirstChapterPage())
		{
			activity.activeTitle.setCaption(activity.activeTitle.getSubtitle());
			Log.v("reader1","updateEkdLeft() currBookChpOrder = " + this.chapterOrder);
			this.nextChapterText=this.currChapterText;
			this.currChapterText=ekdChapterManager.loadFormerChapter();
			activity.activeTitle.setSubtitle(ekdChapterManager.getLastName());
			Vector currPages=paginate(currChapterText,ReaderSettings.textRect.width(),ReaderConfig.textPaint);
			int leftLen=currPages.size();
			pageLayout.prependPages(currPages,currPages.size());
			int oldPageCnt=pageLayout.getTurnDirection();
			pageLayout.setPosition(oldPageCnt);
			for(int i=0;i<oldPageCnt;i++){
				int pageIndex=pageLayout.getPageCount()-1;
				pageLayout.removePage(pageIndex);
			}
			pageLayout.setPosition(oldPageCnt);
			pageLayout.setTurnDirection(pageLayout.getTitleIndex());
			pageLayout.setTitleIndex(leftLen);
			for(int i=0;i<ekdChapterManager.chapterHistory.size();i++){
				Log.v("read","updateOnlineLeft arrCurrChpId = " + ekdChapterManager.chapterHistory.get(i));
			}
			return true;
		}
		Log.v("nav", "updateOnlineEkdLeft begin");
		return false;
	}
}
