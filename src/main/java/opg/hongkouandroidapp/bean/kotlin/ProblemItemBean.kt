/*
 * Holds one problem record as immutable text fields plus an integer id; updateTime is typed Any,
 * so it accepts a value of any type.
 */
package opg.hongkouandroidapp.bean.kotlin

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property.
 */
data class ProblemItemBean(

   val  id: Int,
   val  privilegeClassify: String,
   val  privilegeName: String,
   val  description: String,
   val  address: String,
   val  photoUrl: String,
   val  suggest: String,
   val  reply: String,
   val  telephone: String,
   val  replyUser: String,
   val  createUser: String,
   val  createTime: String,
   val  updateUser: String,
   val  updateTime: Any,
   val  status: String,
   val  priority: String,
   val  appointedId: String,
   val  appointId: String,
   val  photoFinifshedUrl: String,
   val  processReply: String,
   val  icon: String,
   val  privilegeType: String,
   val  replyStatus: String

)
