/*
 * Immutable data class holding one user's login, identity, contact, organisation and role details,
 * all as strings except the integer userId; as a data class it gives equals, hashCode and copy
 * over every constructor property.
 */
package opg.hongkouandroidapp.bean.kotlin

data class UserBean(
        val userId:Int,
        val loginName:String,
        val password:String,
        val realName:String,
        val telephone:String,
        val email:String,
        val registrySourcePlatformType:String,
        val status:String,
        val idNumber:String,

        val idNumberPhotoUrl : String,
        val photoUrl:String,
        val address : String,
        val sdesc:String,
        val createUserId:String,
        val createTime:String,
        val updateUserId:String,
        val updateTime : String,

        val belongAreaId:String,
        val orgId:String,
        val orgName:String,
        val roleId:String,
        val roleName : String,
        val credits : String
)
