/*
 * Lays out a calligraphy practice sheet: a grid of square character cells sized to fit an
 * A4-proportioned frame, in a font passed in through the intent. initData validates that font and
 * calls setupCanvas, which waits for layout and then creates the grid adapter that every later
 * control writes to. Seek bars in the text dialog recompute the column count, cell width and row
 * count from textSize, intervalH and intervalV and push them into the adapter. Text comes back
 * from other screens through one result launcher, paging goes through the adapter, and export
 * copies the current state into exportModel for ExportActivity.
 */
package com.fennelin.practice.paste.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.ViewIds
import com.fennelin.practice.paste.adapter.ColorAdapter
import com.fennelin.practice.paste.adapter.CalligraphyAdapter
import com.fennelin.practice.paste.adapter.GridAdapter
import com.fennelin.practice.paste.base.BaseActivity
import com.fennelin.practice.paste.util.AppResources
import com.fennelin.practice.paste.entity.ExportModel
import com.fennelin.practice.paste.entity.MainMode
import com.fennelin.practice.paste.view.TouchChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import frame.core.app.util.DensityUtil

class CalligraphyActivity : BaseActivity() {

    /**
     * Assigned in initData before setupCanvas runs, because the posted runnable reads its path to
     * load the typeface from assets.
     */
    private lateinit var fontModel: MainMode
    /**
     * Assigned only inside the runnable posted by setupCanvas, so it stays uninitialized until the
     * frame has been laid out; every dialog listener and button handler that reads it depends on
     * that having happened.
     */
    private lateinit var adapter: CalligraphyAdapter

    /**
     * The three dialogs are built on first use and then reused, so their adapters and selections
     * persist between showings.
     */
    private var textDialog: BottomSheetDialog? = null
    private var gridDialog: BottomSheetDialog? = null
    private var bgDialog: BottomSheetDialog? = null

    /**
     * Starts at 9, which is what updateColumns gives for the default textSize 16 (10 columns) and
     * intervalH 10 (minus 1).
     */
    private var column = 9
    private var textSize = 16
    /**
     * Both intervals are dp values, converted with DensityUtil.dp2px, and each is subtracted
     * twice, once per side of the frame.
     */
    private var intervalH = 10
    private var intervalV = 10

    /**
     * Keeps the text exactly as returned, newlines included, so the content screen can be reopened
     * with it and export can carry it.
     */
    private var content = ""

    /**
     * Created once; bgColor is written by the background dialog as soon as a colour is picked, and
     * the other fields are filled only when export is pressed.
     */
    private val exportModel = ExportModel()

    // Result launchers must be registered before the activity is started
    private val textResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
        // Shared by the poetry and content screens; a cancelled result, a missing intent or an
        // empty "content" extra leaves the current text untouched.
        override fun onActivityResult(result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val text = result.data!!.getStringExtra("content")
                if (!text.isNullOrEmpty()) {
                    applyText(text)
                }
            }
        }
    })

    private val exportResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            // Finishing on RESULT_OK closes this screen along with the export screen; any other
            // result keeps the sheet open for more editing.
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    })

    /**
     * Picking a colour records it in exportModel and paints the canvas frame straight away, so the
     * preview and the export use the same value.
     */
    private fun showBgDialog() {
        if (bgDialog == null) {
            bgDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
            bgDialog!!.setContentView(R.layout.dialog_calligraphy_bg)
            bgDialog!!.dismissWithAnimation = true

            val colorAdapter = ColorAdapter(AppResources.getColors())
            colorAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    colorAdapter.setSelected(position)
                    exportModel.bgColor = colorAdapter.getItem(position)
                    findViewById<FrameLayout>(ViewIds.flCalligraphy).setBackgroundColor(exportModel.bgColor)
                }
            })
            // The colour list scrolls horizontally, and change animations are turned off so that
            // changing the selection does not make items flicker.
            bgDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorBg)!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            bgDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorBg)!!.adapter = colorAdapter
            (bgDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorBg)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        bgDialog!!.show()
    }

    // Column count shrinks as the text size grows and is then adjusted by the horizontal interval
    private fun updateColumns() {
        // With the seek-bar range, textSize runs from 16 to 50; for example, 35 falls into the 40
        // band and gives 6 columns.
        column = when {
            textSize <= 20 -> 10
            textSize <= 30 -> 8
            textSize <= 40 -> 6
            textSize <= 50 -> 4
            else -> 10
        }
        // The second step subtracts from the first result: textSize 35 with intervalH 40 gives 6 −
        // 2 = 4 columns, and intervalH 10 gives 5.
        column = when {
            intervalH <= 30 -> column - 1
            intervalH <= 50 -> column - 2
            else -> column
        }
    }

    /**
     * Removes both side margins and splits the rest evenly. For example, if 20 dp is 60 px, a 1000
     * px frame with 9 columns gives (1000 − 60) / 9 = 104 px per cell.
     */
    private fun computeCellWidth(width: Int): Int {
        return (width - DensityUtil.dp2px(this, intervalH * 2)) / column
    }

    /**
     * Divides by the cell width so that cells stay square. Continuing the example, a 1414 px
     * height gives (1414 − 60) / 104 = 13 rows; integer division drops the partial row.
     */
    private fun computeRowCount(height: Int, cellWidth: Int): Int {
        return (height - DensityUtil.dp2px(this, intervalV * 2)) / cellWidth
    }

    /**
     * Grid colours go to the adapter's tintColor and the grid style to its iconRes; both are read
     * back at export.
     */
    private fun showGridDialog() {
        if (gridDialog == null) {
            gridDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
            gridDialog!!.setContentView(R.layout.dialog_calligraphy_grid)
            gridDialog!!.dismissWithAnimation = true

            val colorAdapter = ColorAdapter(AppResources.getColors(), 2)
            colorAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    colorAdapter.setSelected(position)
                    val color = colorAdapter.getItem(position)
                    this@CalligraphyActivity.adapter.tintColor = color
                }
            })
            gridDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorGrid)!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            gridDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorGrid)!!.adapter = colorAdapter
            (gridDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorGrid)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            val gridAdapter = GridAdapter(AppResources.getGrids())
            gridAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    gridAdapter.setSelected(position)
                    // List positions 1 to 5 select ic_calligraphy02 to ic_calligraphy06; position
                    // 0 and any other position fall back to ic_calligraphy01.
                    val res = when (position) {
                        1 -> R.mipmap.ic_calligraphy02
                        2 -> R.mipmap.ic_calligraphy03
                        3 -> R.mipmap.ic_calligraphy04
                        4 -> R.mipmap.ic_calligraphy05
                        5 -> R.mipmap.ic_calligraphy06
                        else -> R.mipmap.ic_calligraphy01
                    }
                    this@CalligraphyActivity.adapter.iconRes = res
                }
            })
            // The grid styles are shown four per row, unlike the single-row colour lists.
            gridDialog!!.findViewById<RecyclerView>(ViewIds.recyclerGrid)!!.layoutManager = GridLayoutManager(this, 4)
            gridDialog!!.findViewById<RecyclerView>(ViewIds.recyclerGrid)!!.adapter = gridAdapter
            (gridDialog!!.findViewById<RecyclerView>(ViewIds.recyclerGrid)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        gridDialog!!.show()
    }

    private fun setupCanvas() {
        // Posting the work delays it until the frame has been measured; before layout its width
        // and height would be 0 and the cell sizes would come out wrong.
        findViewById<FrameLayout>(ViewIds.flCalligraphy).post(object : Runnable {
            override fun run() {
                // Fit the canvas to the A4 aspect ratio (210 x 297)
                val layoutParams = findViewById<FrameLayout>(ViewIds.flCalligraphy).layoutParams
                // Each extent starts as the A4 size that fits the frame's other extent. For a
                // 1000 x 2000 frame, 1000 / 210 * 297 = 1414
                // fits under 2000, so the frame becomes 1000 wide and 1414 tall.
                var canvasHeight = (findViewById<FrameLayout>(ViewIds.flCalligraphy).width / 210f * 297).toInt()
                // The width that matches the frame's full height; it is used only when the A4
                // height computed from the width does not fit.
                var canvasWidth = (findViewById<FrameLayout>(ViewIds.flCalligraphy).height / 297f * 210).toInt()
                // Only one layoutParams extent is changed: the one that exceeds its A4 share
                // shrinks, and the other keeps the frame's measured size.
                if (canvasHeight > findViewById<FrameLayout>(ViewIds.flCalligraphy).height) {
                    layoutParams.width = canvasWidth
                    canvasHeight = findViewById<FrameLayout>(ViewIds.flCalligraphy).height
                } else {
                    layoutParams.height = canvasHeight
                    canvasWidth = findViewById<FrameLayout>(ViewIds.flCalligraphy).width
                }
                findViewById<FrameLayout>(ViewIds.flCalligraphy).layoutParams = layoutParams
                val cellWidth = computeCellWidth(canvasWidth)
                val rowCount = computeRowCount(canvasHeight, cellWidth)
                // The same column value sizes both the adapter and the GridLayoutManager span
                // below, so the two have to stay equal.
                adapter = CalligraphyAdapter(Typeface.createFromAsset(assets, fontModel.path), cellWidth, column, rowCount)
                findViewById<RecyclerView>(ViewIds.recyclerCalligraphy).layoutManager = GridLayoutManager(this@CalligraphyActivity, column)
                findViewById<RecyclerView>(ViewIds.recyclerCalligraphy).adapter = adapter
                (findViewById<RecyclerView>(ViewIds.recyclerCalligraphy).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        })
    }

    /**
     * Every control in this dialog writes directly into the adapter, so the dialog can only be
     * used after setupCanvas has run.
     */
    private fun showTextDialog() {
        if (textDialog == null) {
            textDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
            textDialog!!.setContentView(R.layout.dialog_calligraphy_text)
            textDialog!!.dismissWithAnimation = true

            val colorAdapter = ColorAdapter(AppResources.getColors(), 1)
            colorAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    colorAdapter.setSelected(position)
                    val color = colorAdapter.getItem(position)
                    this@CalligraphyActivity.adapter.textColor = color
                }
            })
            textDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorText)!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            textDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorText)!!.adapter = colorAdapter
            (textDialog!!.findViewById<RecyclerView>(ViewIds.recyclerColorText)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Each radio button maps to one Typeface style constant; an unmatched id leaves the
            // style unchanged.
            textDialog!!.findViewById<RadioGroup>(ViewIds.radioGroupText)!!.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_text1 -> adapter.setTextStyle(Typeface.NORMAL)
                    R.id.rb_text2 -> adapter.setTextStyle(Typeface.BOLD)
                    R.id.rb_text3 -> adapter.setTextStyle(Typeface.ITALIC)
                    R.id.rb_text4 -> adapter.setTextStyle(Typeface.BOLD_ITALIC)
                }
            }

            // A maximum of 34 plus the offset of 16 limits textSize to 16–50, so progress 0 gives
            // 16 and progress 34 gives 50.
            textDialog!!.findViewById<SeekBar>(ViewIds.sbSize)!!.max = 34
            textDialog!!.findViewById<SeekBar>(ViewIds.sbSize)!!.setOnSeekBarChangeListener(object : TouchChangeListener() {
                @SuppressLint("SetTextI18n")
                override fun onProgressChanged(progress: Int) {
                    // A size change can change the column count, so the span count and the
                    // adapter's grid are updated together; the frame already has its A4 size from
                    // setupCanvas.
                    textSize = progress + 16
                    updateColumns()
                    val cellWidth = computeCellWidth(findViewById<FrameLayout>(ViewIds.flCalligraphy).width)
                    val rowCount = computeRowCount(findViewById<FrameLayout>(ViewIds.flCalligraphy).height, cellWidth)
                    (findViewById<RecyclerView>(ViewIds.recyclerCalligraphy).layoutManager as GridLayoutManager).spanCount = column
                    adapter.setTextSizeAndGrid(textSize, cellWidth, column, rowCount)
                    refreshPageInfo()
                }
            })
            // A maximum of 40 plus 10 keeps intervalH between 10 and 50, so updateColumns
            // subtracts either 1 or 2.
            textDialog!!.findViewById<SeekBar>(ViewIds.sbLr)!!.max = 40
            textDialog!!.findViewById<SeekBar>(ViewIds.sbLr)!!.setOnSeekBarChangeListener(object : TouchChangeListener() {
                override fun onProgressChanged(progress: Int) {
                    intervalH = progress + 10
                    updateColumns()
                    val cellWidth = computeCellWidth(findViewById<FrameLayout>(ViewIds.flCalligraphy).width)
                    val rowCount = computeRowCount(findViewById<FrameLayout>(ViewIds.flCalligraphy).height, cellWidth)
                    (findViewById<RecyclerView>(ViewIds.recyclerCalligraphy).layoutManager as GridLayoutManager).spanCount = column
                    adapter.setItemSize(cellWidth, column, rowCount)
                    refreshPageInfo()
                }
            })
            // The vertical interval only changes the row count; columns depend on textSize and
            // intervalH alone, so the span count is left as it is.
            textDialog!!.findViewById<SeekBar>(ViewIds.sbTb)!!.max = 40
            textDialog!!.findViewById<SeekBar>(ViewIds.sbTb)!!.setOnSeekBarChangeListener(object : TouchChangeListener() {
                override fun onProgressChanged(progress: Int) {
                    intervalV = progress + 10
                    val cellWidth = computeCellWidth(findViewById<FrameLayout>(ViewIds.flCalligraphy).width)
                    adapter.setGridSize(column, computeRowCount(findViewById<FrameLayout>(ViewIds.flCalligraphy).height, cellWidth))
                    refreshPageInfo()
                }
            })
        }
        textDialog!!.show()
    }

    private fun applyText(text: String) {
        // 替换换行
        content = text
        // Newlines are removed before the text is split into single characters, so the text
        // reaches the adapter as one continuous list of characters.
        adapter.setCharacters(text.replace("\n", "").toList())
        refreshPageInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPageInfo() {
        // Reads the page position after the adapter has taken the new text or grid size.
        findViewById<TextView>(ViewIds.tvPage).text = "${adapter.pageNumber}/${adapter.pageCount}"
        findViewById<TextView>(ViewIds.tvPrePage).isEnabled = false
        // Next is enabled only when pages exist and the current one is not the last: 1/3 enables
        // it, 3/3 and 0/0 do not.
        findViewById<TextView>(ViewIds.tvNextPage).isEnabled = adapter.pageCount > 0 && adapter.pageNumber < adapter.pageCount
    }

    override fun initData() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Only a MainMode under "model" is accepted; anything else shows the error toast and
        // closes the screen before setupCanvas can run with no font.
        val dataModel = intent.getSerializableExtra("model")
        if (dataModel != null && dataModel is MainMode) {
            fontModel = dataModel
            findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle(fontModel.title)
            setupCanvas()
        } else {
            Toast.makeText(this, "字体出错了！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    fun onBtnClick(v: View) {
        // The clicked view is matched by identity against each control; a view that matches none
        // of them does nothing.
        when (v) {
            findViewById<TextView>(ViewIds.tvPrePage) -> {
                // The Boolean returned by previousPage decides whether previous stays enabled, and
                // next is enabled again after stepping back.
                findViewById<TextView>(ViewIds.tvPrePage).isEnabled = adapter.previousPage()
                findViewById<TextView>(ViewIds.tvNextPage).isEnabled = true
                findViewById<TextView>(ViewIds.tvPage).text = "${adapter.pageNumber}/${adapter.pageCount}"
            }

            findViewById<TextView>(ViewIds.tvNextPage) -> {
                findViewById<TextView>(ViewIds.tvPrePage).isEnabled = true
                // Mirrors the previous-page branch: nextPage's return value decides whether next
                // stays enabled.
                findViewById<TextView>(ViewIds.tvNextPage).isEnabled = adapter.nextPage()
                findViewById<TextView>(ViewIds.tvPage).text = "${adapter.pageNumber}/${adapter.pageCount}"
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.btnText) -> {
                showTextDialog()
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.btnGrid) -> {
                showGridDialog()
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.btnBg) -> {
                showBgDialog()
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.btnPoetry) -> {
                textResultLauncher.launch(Intent(this, PoetryActivity::class.java))
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.btnContent) -> {
                val intent = Intent(this, ContentActivity::class.java)
                // Passes the current raw text, newlines included, so it can be edited and returned
                // through the same launcher.
                intent.putExtra("content", content)
                textResultLauncher.launch(intent)
            }

            findViewById<QMUIAlphaImageButton>(ViewIds.btnExport) -> {
                // Values are taken at the moment of export, with styling read back from the
                // adapter and intervals from this activity's fields; bgColor was already stored by
                // the background dialog.
                exportModel.content = content
                exportModel.typefacePath = fontModel.path
                exportModel.textColor = adapter.textColor
                exportModel.typefaceStyle = adapter.textStyle
                exportModel.textSize = adapter.textSize
                exportModel.intervalH = intervalH
                exportModel.intervalV = intervalV
                exportModel.gridColor = adapter.tintColor
                exportModel.grid = adapter.iconRes
                exportModel.column = adapter.column
                exportModel.row = adapter.row

                val intent = Intent(this, ExportActivity::class.java)
                intent.putExtra("ExportModel", exportModel)
                // Launched through exportResultLauncher so that an OK result also finishes this
                // activity.
                exportResultLauncher.launch(intent)
            }
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates; every ViewIds lookup in this class refers to
     * it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_calligraphy
    }
}
