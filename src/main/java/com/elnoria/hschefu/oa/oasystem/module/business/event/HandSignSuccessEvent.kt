/*
 * Event carrying a signature's int type, its image path and a data string.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.event

class HandSignSuccessEvent (var type:Int, var signPath:String, var data :String){

}
