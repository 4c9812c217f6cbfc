package cn.telvebex.gamehall.ui.adapter.subject

import cn.telvebex.gamehall.model.bean.subject.SubjectDetail
import cn.telvebex.gamehall.model.bean.subject.SubjectDetailFloor
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the subject page: the header (mBaseInfo) or one floor (mFloorInfo), with the view
 * type SubjectDetailAdapter binds it by.
 */
class SubjectDetailModule private constructor(
    private val type: Int,
    val mBaseInfo: SubjectDetail?,
    val mFloorInfo: SubjectDetailFloor?
) : MultiItemEntity {
    constructor(type: Int, baseInfo: SubjectDetail) : this(type, baseInfo, null)

    constructor(type: Int, floorInfo: SubjectDetailFloor) : this(type, null, floorInfo)

    override fun getItemType(): Int = type
}
