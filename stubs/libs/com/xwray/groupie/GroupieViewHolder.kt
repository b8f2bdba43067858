// Stand-in for groupie's GroupieViewHolder (com.xwray.groupie): the later name of its ViewHolder.
package com.xwray.groupie

typealias GroupieViewHolder = ViewHolder
