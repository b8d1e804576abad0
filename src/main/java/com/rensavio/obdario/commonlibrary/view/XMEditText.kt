/*
 * An EditText that turns inserted markup into spans: every inserted piece of text passes through
 * one InputFilter, which calls parseInput. Image markup keeps its characters but is drawn by an
 * ImageSpan holding a bitmap fitted to the content width. Tag markup is replaced by its inner
 * name, which carries a TagClickableSpan. A TextWatcher collects the tag spans a deletion touches
 * in beforeTextChanged, deletes their whole text in afterTextChanged, and reports a length that
 * leaves out image markup; getSourceText turns the tag spans back into markup.
 */
package com.rensavio.obdario.commonlibrary.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.JvmOverloads

/**
 * 可插入自定义emoji 和 本地图片的 EditText
 * 不支持 InputFilter
 */
open class XMEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    // 用于删除功能的 span
    class TagClickableSpan(val content: String, val url: String?) : ClickableSpan() {

        override fun onClick(widget: View) {

        }


    }


    /**
     * Group 1 matches image markup and group 3 matches tag markup; parseInput tells them apart by
     * the matched text's prefix, so the group numbers are not read.
     */
    private val regex = "(<img src=\\\"(.*?)\\\".*?></img>)|(<tag url=\\\"(.*?)\\\".*?>(.*?)</tag>)"
    /**
     * Only double-quoted image markup is stripped, so the reported length counts tag names and
     * plain text but no image markup.
     */
    private val imageRegex  = Regex("<img src=\\\"(.+?)\\\"></img>")

    /**
     * Filled by beforeTextChanged and drained by afterTextChanged of the same edit, so it is only
     * meaningful between those two callbacks.
     */
    private val removeSpans = ArrayList<TagClickableSpan>() // 监听文本变化时，删除的 span

    /**
     * The filter is installed through super.setFilters because this class's own setFilters
     * override ignores every call.
     */
    init {
        /* 文本初始化 */
        isFocusable = true
        isFocusableInTouchMode = true

        // 过滤输入的字符
        super.setFilters(arrayOf(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
                // Whatever is typed, pasted or inserted is replaced by the spanned result, so
                // markup never reaches the editable as plain text.
                return parseInput(source)
            }

        }))

        // 如果点到了 emoji （<tag></tag>）的中间，光标自动下移到 emoji 右边
        this.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_UP -> {
                        // Posted so it runs after the default touch handling has placed the caret;
                        // returning false below keeps that default handling.
                        post(object : Runnable {
                            override fun run() {
                                // 文本为空或选中了一段文字时，返回
                                if (TextUtils.isEmpty(text) || selectionStart != selectionEnd) return

                                val clickableSpans = text?.getSpans(selectionStart, selectionStart, TagClickableSpan::class.java)

                                if ((clickableSpans?.size ?: 0) > 0) {
                                    val tag = (clickableSpans?.get(0)?.content).orEmpty()
                                    // 搜索数目
                                    val pm = Pattern.compile(Pattern.quote(tag))

                                    val mather: Matcher = pm.matcher(text)

                                    while (mather.find()) {
                                        val pmStart = mather.start()
                                        val pmEnd = mather.end()

                                        // Only a caret strictly inside an occurrence moves: for
                                        // tag text "ab" at 3..5, a caret at 4 jumps to 5, while
                                        // carets at 3 or 5 stay.
                                        if ((pmStart + 1 <= selectionStart) && pmEnd > selectionStart) {
                                            setSelection(pmEnd)
                                            return
                                        }
                                    }


                                }
                            }
                        })

                    }
                }

                return false
            }
        })

        // 根据输入的文字改变，删除无效 span
        this.addTextChangedListener(object : TextWatcher {
            /* 删除无效的 span */
            override fun afterTextChanged(s: Editable?) {
                // Deleting below fires this watcher again, and its beforeTextChanged would clear
                // removeSpans during the loop, so the watcher is detached around the loop.
                removeTextChangedListener(this)
                // 删除
                for (span in removeSpans) {
                    val start = s?.getSpanStart(span) ?: -1
                    val end = s?.getSpanEnd(span) ?: -1

                    // Only spans still attached with a non-empty range are deleted: after
                    // backspace removes the "b" of tag "ab" at 3..5, the span covers 3..4 and the
                    // remaining "a" goes too.
                    if (start in 0..(end - 1) && end > start)
                        s?.delete(start, end)

                }
                removeSpans.clear()
                addTextChangedListener(this)

                val sourceText = text.toString()

                val imageRemoveText = sourceText.replace(imageRegex,"")
                lengthListener?.onLengthChanged(imageRemoveText.length)
            }

            /* 保留即将丢失的 span 并等待下次处理 */
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                removeSpans.clear() // 避免脏数据

                // Only pure deletions (nothing inserted) mark spans; a replacing edit leaves
                // partial tag text in place.
                if (after == 0) {
                    when (s) {
                        is SpannableString -> {
                            val objects = s.getSpans(start, start + count, TagClickableSpan::class.java)
                            if (objects != null && objects.isNotEmpty()) {
                                removeSpans.addAll(objects)
                            }
                        }

                        is SpannableStringBuilder -> {
                            val objects = s.getSpans(start, start + count, TagClickableSpan::class.java)
                            if (objects != null && objects.isNotEmpty()) {
                                removeSpans.addAll(objects)
                            }
                        }
                    }

                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * 获取文本，emoji 还原为 tag 标签形式
     */
    fun getSourceText(): String {
        val sourceTextBuilder = StringBuilder()
        // Returns an empty string when there is no text.
        val ss = text ?: return sourceTextBuilder.toString()

        val classes = when (ss) {
            is SpannableStringBuilder -> {
                ss.getSpans(0, ss.length, TagClickableSpan::class.java)
            }
            is SpannableString -> {
                ss.getSpans(0, ss.length, TagClickableSpan::class.java)
            }
            else -> null
        }
        var lastEnd = 0

        // Spans are sorted by start so the gaps between them are copied in order; image markup is
        // copied as plain text because its ImageSpan covers the raw characters.
        classes?.sortedBy { ss.getSpanStart(it) }?.forEach { item ->
            val start = ss.getSpanStart(item)
            val end = ss.getSpanEnd(item)
            if (lastEnd < start) {
                sourceTextBuilder.append(ss.subSequence(lastEnd, start).toString())
            }

            val url = item.url

            // Each tag is rebuilt from the span's stored content and url, not from the characters
            // it currently covers; a null url is written as "null".
            sourceTextBuilder.append("<tag url=\"$url\">")
            sourceTextBuilder.append(item.content)
            sourceTextBuilder.append("</tag>")

            lastEnd = end
        }

        if (lastEnd < ss.length) {
            sourceTextBuilder.append(ss.subSequence(lastEnd, ss.length).toString())
        }

        return sourceTextBuilder.toString()
    }

    fun setEmojiTagText(tag: String) {
        // The inserted markup goes through the input filter, so a tag string appears as its name
        // with a span.
        editableText.insert(selectionStart, tag)

    }

    private fun parseTagValue(xml: String): String? {
        // Returns the text between the first '>' and the next '<', e.g. "ab" for a tag whose body
        // is ab, or null if either bracket is missing.
        val headStart = xml.indexOf(">")
                .let { if (it != -1) it + 1 else return null }
        val headEnd = xml.indexOf("<", headStart)
                .let { if (it != -1) it else return null }

        return xml.substring(headStart, headEnd)
    }

    private fun addImage(path: String) {
        val builder = StringBuilder()
        // A newline is added first when the last character is not one, so the image markup starts
        // on its own line.
        if (length() > 0) {
            val tmp = text
            if (tmp == null || tmp[length() - 1] != '\n') {
                builder.append("\n")
            }
        }
        builder.append("<img src='$path'></img>\n")
        editableText.insert(selectionStart, builder.toString())
    }

    private fun createBitmap(path: String, spaceV: Int): Bitmap {
        // 宽度
        // 铺满
        val localWidth = width - paddingLeft - paddingRight
        // 图片
        val bitmap = BitmapFactory.decodeFile(path)
                ?: return Bitmap.createBitmap(localWidth, spaceV * 2, Bitmap.Config.ARGB_8888)
        val imageWidth = bitmap.width
        // Wider images are scaled to the content width: 2000x1000 into 1000 gives height 500 and a
        // 1000x520 bitmap with spaceV 10.
        val imageHeight = if (imageWidth > localWidth) (bitmap.height * localWidth * 1.0f / imageWidth).toInt() else bitmap.height

        // bitmap
        val newBitmap = Bitmap.createBitmap(localWidth, imageHeight + spaceV * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)

        val matrix = Matrix()
        if (imageWidth > localWidth) {
            val ratio = localWidth * 1.0f / imageWidth
            matrix.postScale(ratio, ratio)
            // Translating after scaling keeps the vertical offset at spaceV pixels rather than
            // scaling it.
            matrix.postTranslate(0f, spaceV * 1f)
        } else {
            // Narrower images are centred: width 600 in 1000 starts at 200.
            val left = (localWidth - imageWidth) / 2f
            matrix.postTranslate(left, spaceV * 1f)
        }

        canvas.drawBitmap(bitmap, matrix, null)

        return newBitmap
    }

    private fun setTag(tag: String, start: Int, source: SpannableStringBuilder): SpannableStringBuilder {
        val result = SpannableStringBuilder()

        // start is only checked for a negative value; the position used is found again with
        // indexOf, and earlier matches have already been replaced, so the first remaining
        // occurrence is the current one.
        if (start < 0) return source

        val tagStart = source.indexOf(tag)

        result.append(source, 0, tagStart)

        val url =  parseTagAttribute(tag, "url")

        val name = parseTagValue(tag)

        // With no readable name the markup is dropped and nothing is inserted in its place.
        if (name != null) {
            val temp = SpannableString(name)
            temp.setSpan(TagClickableSpan(name, url), 0, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            result.append(temp)
        }


        if (tagStart < source.length)
            result.append(source, tagStart + tag.length, source.length)

        return result
    }

    /**
     * 解析 tag 中 target 属性的值
     *
     * @param xml 输入的 xml
     * @param target 要查找的属性
     * @return 属性对应的值
     */
    private fun parseTagAttribute(xml: String, target: String): String? {
        return parseTagAttribute(xml, target, "\"")
    }

    /**
     * 解析 tag 中 target 属性的值
     *
     * @param xml 输入的 xml
     * @param target 要查找的属性
     * @param quotes 属性的值被什么符合引上 demo: "
     * @return 属性对应的值
     */
    private fun parseTagAttribute(xml: String, target: String, quotes: String): String? {
        val attr = "$target=$quotes"
        val urlStart = xml.indexOf(attr)
        if (urlStart != -1) {
            // 从属性值的第二个字符起查找结束引号
            val urlEnd = xml.indexOf(quotes, urlStart + attr.length + 1)
            if (urlEnd != -1) {
                return xml.substring(urlStart + attr.length, urlEnd)
            }
        }

        return null
    }

    /**
     * 解析 输入中的 img 和 tag 部分
     *
     * @param source 输入的字符串
     * @return 设置了 ImageSpan / ClickableSpan 后的 SpannableStringBuilder 对象
     */
    private fun parseInput(source: CharSequence): SpannableStringBuilder {
        // Tag replacements shrink the builder, while the matcher works on the unchanged source, so
        // image positions are shifted by the length difference.
        var outSpannable: SpannableStringBuilder = SpannableStringBuilder(source)

        val pattern = Pattern.compile(regex)

        val matcher = pattern.matcher(source)

        while (matcher.find()) {
            val findMatcherStr = matcher.group()
            val start = matcher.start()
            val end = matcher.end()
            if (findMatcherStr.startsWith("<img")) {
                // For instance, a 21-character tag replaced by its 2-character name shifts an
                // image found at 21 to 2.
                outSpannable = setImage(findMatcherStr, start - (source.length - outSpannable.length), end - (source.length - outSpannable.length), outSpannable)
            } else if (findMatcherStr.startsWith("<tag")) {
                outSpannable = setTag(findMatcherStr, start, outSpannable)
            }
        }

        return outSpannable
    }

    private fun setImage(xml: String, imageStart: Int, imageEnd: Int, sourceSpannable: SpannableStringBuilder): SpannableStringBuilder {
        // src
        val imagePath = parseTagAttribute(xml, "src")
        if (imagePath != null) {
            // Every image gets 10 pixels of empty space above and below.
            val bitmap = createBitmap(imagePath, 10)

            val drawable = BitmapDrawable(resources, bitmap)

            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            val imageSpan =

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        // Centre alignment only exists from API 29; older versions use the default
                        // alignment.
                        ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
                    else ImageSpan(drawable)

            // The span covers the whole markup, so the markup characters stay in the text but are
            // drawn as the image.
            sourceSpannable.setSpan(imageSpan, imageStart, imageEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return sourceSpannable
    }

    // 统一处理文本及图片 不执行这个方法
    override fun setFilters(filters: Array<out InputFilter>?) {

    }

    /* 获得文本中的长度回调 */
    interface LengthListener {
        /**
         * Called after every change with the length computed in afterTextChanged.
         */
        fun onLengthChanged(length: Int)
    }

    var lengthListener: LengthListener? = null
}
